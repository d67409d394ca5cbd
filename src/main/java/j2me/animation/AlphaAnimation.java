/*
 * Fades an item's opacity from a start alpha to an end alpha. A Swing Timer with zero delay
 * repeatedly calls the inherited getTransformation with the current time from UtilityManager, and
 * the timer stops itself once that returns false. applyTransformation is the per-frame callback.
 * It starts the timer, which is how the ticking loop begins, then sets the item's opacity as a
 * percentage and repaints it.
 */
package j2me.animation;

import j2me.items.ItemBase;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class AlphaAnimation extends Animation {
	
	    private float mFromAlpha;
	    private float mToAlpha;

	    /**
	     * Each AlphaAnimation has its own listener and timer.
	     */
	    private ActionListener al ;
	    private Timer timer ;
	    
	
	    public AlphaAnimation(float fromAlpha, float toAlpha) {
	        mFromAlpha = fromAlpha;
	        mToAlpha = toAlpha;
	        
	        al = new ActionListener() {

	            @Override
	            public void actionPerformed(ActionEvent ae) {
	                UtilityManager.getInstance();
					if (!getTransformation(UtilityManager.getDate())) ((Timer) ae.getSource()).stop();
	            }
	        };

	        // A zero delay makes the timer fire as often as the event queue allows; the listener
	        // above drives each frame.
	        timer = new Timer(0, al);
	    }
	    
	    protected void applyTransformation( float interpolatedTime, ItemBase itemBase) {
	        final float alpha = mFromAlpha;
	        
	        // The first call starts the tick loop; each later tick comes back here through
	        // getTransformation.
	        timer.start();
	        
	        if (itemBase != null) {
	            // Linear interpolation scaled to percent, e.g. from 0.0 to 1.0 at interpolatedTime
	            // 0.5 gives (0 + 1.0 × 0.5) × 100 = 50.
	            itemBase.opacity = (int)((alpha + ((mToAlpha - alpha) * interpolatedTime)) * 100);
	            System.out.println(itemBase.opacity);
	            itemBase.repaint();
	        }
	    }
	    
	        
	    

}
