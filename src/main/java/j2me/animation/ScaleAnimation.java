/*
 * Scales an item between start and end factors on each axis. On each frame applyTransformation
 * updates the current factors dX and dY, and getAfflineTransform returns a plain scale transform
 * built from them for use at paint time. A zero-delay Swing Timer drives frames by calling the
 * inherited getTransformation with the current time, and stops itself when that returns false. The
 * timer is first started from inside applyTransformation.
 */
package j2me.animation;

import j2me.items.ItemBase;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.Timer;

public class ScaleAnimation extends Animation {
	
	 
	    private float mFromX;
	    private float mToX;
	    private float mFromY;
	    private float mToY;
	    /**
	     * The pivot types stay 0, so initializePivotPoint copies the pivot arguments as they are.
	     */
	    private int mPivotXType = 0;
	    private int mPivotYType = 0;
	    private float mPivotXValue = 0.0f;
	    private float mPivotYValue = 0.0f;

	    private float mPivotX;
	    private float mPivotY;
	    /**
	     * dX and dY hold the current scale factors. They start at 1, and each keeps its last
	     * value.
	     */
	    private float dX = 1.0f;
	    private float dY = 1.0f;
	    private float dDegree = 0;

	    /**
	     * Each ScaleAnimation instance has its own listener and timer.
	     */
	    private ActionListener al ;
	    private Timer timer ;
	    
	    
	    public ScaleAnimation(float fromX, float toX,float fromY, float toY,float pivotX, float pivotY) {
	        mFromX = fromX;
	        mToX = toX;
	        mFromY = fromY;
	        mToY = toY;
	        mPivotXValue = pivotX;
	        mPivotYValue = pivotY;
	        initializePivotPoint();
	        
			
			al = new ActionListener() {
				
			@Override
				public void actionPerformed(ActionEvent ae) {
				UtilityManager.getInstance();
				if (!getTransformation(UtilityManager.getDate())) ((Timer) ae.getSource()).stop();
				}
			};
			
			// The zero delay makes the timer fire as often as the event queue allows, and the
			// listener stops it when the animation ends.
			timer = new Timer(0, al);
	    }
	    
	    private void initializePivotPoint() {
	        if (mPivotXType == 0) {
	            mPivotX = mPivotXValue;
	        }
	        if (mPivotYType == 0) {
	            mPivotY = mPivotYValue;
	        }
	    }
	    
	    protected void applyTransformation( float interpolatedTime, ItemBase itemBase) {
	        float sx = 1.0f;
	        float sy = 1.0f;
	        float scale = getScaleFactor();

	        // An axis whose from and to are both 1 is not touched and keeps its last factor.
	        // Otherwise it is interpolated, e.g. fromX 1 and toX 2 at interpolatedTime 0.25 gives
	        // 1.25.
	        if (mFromX != 1.0f || mToX != 1.0f) {
	        	dX = (mFromX + ((mToX- mFromX) * interpolatedTime));
	        }
	        if (mFromY != 1.0f || mToY != 1.0f) {
	        	dY = (mFromY + ((mToY- mFromY) * interpolatedTime));
	        }
	        
	        
	        
            // Starting the timer here is how the frame loop begins on the first call.
            timer.start();
	       
	        if (itemBase != null) {
	        	itemBase.repaint();
	        }
	    }
	    
	    
	    public AffineTransform getAfflineTransform()
	    {
	    	AffineTransform  at = new AffineTransform();
	    	// Scales about the origin of whatever coordinate space the transform is applied in,
	    	// e.g. factors (1.25, 1) stretch x by a quarter.
	    	at.scale(dX, dY);
	    	return at; 
	    }
}
