/*
 * Moves an item by an offset that slides from a start delta to an end delta. applyTransformation
 * interpolates the current offset into dx and dy, which painting code reads through getDx and
 * getDy. A zero-delay Swing Timer started on the first frame keeps calling the inherited
 * getTransformation with the current time until it returns false. initialize overwrites the
 * constructor's deltas with values resolved from the type and value fields, so calling it changes
 * what the animation moves between.
 */
package j2me.animation;

import j2me.items.ItemBase;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class TranslateAnimation extends Animation {
    /**
     * The constructor sets all four types to 0, and the values keep their 0.0 defaults; together
     * they are what initialize resolves.
     */
    private int mFromXType = 0;
    private int mToXType = 0;
    private int mFromYType = 0;
    private int mToYType = 0;

    private float mFromXValue = 0.0f;
    private float mToXValue = 0.0f;
    private float mFromYValue = 0.0f;
    private float mToYValue = 0.0f;

    private float mFromXDelta;
    private float mToXDelta;
    private float mFromYDelta;
    private float mToYDelta;

    /**
     * The current offset, starting at 0 and keeping its last value on any axis that is not
     * interpolated.
     */
    private float dx = 0.0f;
    private float dy= 0.0f;
    /**
     * Each TranslateAnimation has its own listener and timer.
     */
    private ActionListener al ;
    private Timer timer ;
    
    public TranslateAnimation(float fromXDelta, float toXDelta,float fromYDelta, float toYDelta) {
        mFromXDelta = fromXDelta;
        mToXDelta = toXDelta;
        mFromYDelta = fromYDelta;
        mToYDelta = toYDelta;
        mFromXType = 0;
        mToXType = 0;
        mFromYType = 0;
        mToYType = 0;
        
        
        al = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
            	UtilityManager.getInstance();
				if (!getTransformation(UtilityManager.getDate())) ((Timer) ae.getSource()).stop();
            }
        };

        timer = new Timer(0, al);

    }

    protected void applyTransformation(float interpolatedTime,  ItemBase itemBase) {
        // Only an axis whose from and to differ moves, e.g. from 0 to 100 at interpolatedTime 0.3
        // gives dx 30. With equal ends, dx stays at its previous value.
        if (mFromXDelta != mToXDelta) {
            dx = mFromXDelta + ((mToXDelta - mFromXDelta) * interpolatedTime);
        }
        if (mFromYDelta != mToYDelta) {
            dy = mFromYDelta + ((mToYDelta - mFromYDelta) * interpolatedTime);
        }

        // This is where the frame loop is first started; later frames arrive through the timer's
        // listener.
        timer.start();
       
        if (itemBase != null) {
        	itemBase.repaint();
        }
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Replaces the constructor's deltas using resolveSize with each axis's type, value and
        // item and parent size.
        mFromXDelta = resolveSize(mFromXType, mFromXValue, width, parentWidth);
        mToXDelta = resolveSize(mToXType, mToXValue, width, parentWidth);
        mFromYDelta = resolveSize(mFromYType, mFromYValue, height, parentHeight);
        mToYDelta = resolveSize(mToYType, mToYValue, height, parentHeight);
    }
    
    /**
     * Both accessors truncate toward zero, e.g. 29.9 becomes 29.
     */
    public int getDx()
    {
    	return (int)dx ;
    }
    public int getDy()
    {
    	return (int)dy ;
    }

}
