/*
 * Rotates an item between two angles around a pivot. On each frame applyTransformation stores the
 * current angle and the pivot offset in fields, and getAfflineTransform turns them into a rotation
 * about the pivot, shifted by the owner item's paint position. A zero-delay Swing Timer keeps
 * calling the inherited getTransformation with the current time until it returns false. The timer
 * is started from applyTransformation itself, so the loop begins on the first frame.
 */
package j2me.animation;

import j2me.items.ItemBase;
import j2me.managers.UtilityManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;

import javax.swing.Timer;

public class RotateAnimation extends Animation {
	
	 
	    private float mFromDegrees;
	    private float mToDegrees;
	    /**
	     * Both pivot types are set to 0 here and in the constructor, so initializePivotPoint
	     * always copies the pivot values straight through.
	     */
	    private int mPivotXType = 0;
	    private int mPivotYType = 0;
	    private float mPivotXValue = 0.0f;
	    private float mPivotYValue = 0.0f;

	    private float mPivotX;
	    private float mPivotY;
	    /**
	     * Per-frame state written by applyTransformation and read by getAfflineTransform: the
	     * pivot offset and the angle in degrees.
	     */
	    private float dX = 0;
	    private float dY = 0;
	    private float dDegree = 0;

	    /**
	     * Each RotateAnimation has its own listener and timer.
	     */
	    private ActionListener al ;
	    private Timer timer ;
	    
	    
	    public RotateAnimation(float fromDegrees, float toDegrees,float pivotX, float pivotY) {
	        mFromDegrees = fromDegrees;
	        mToDegrees = toDegrees;
	        mPivotXType = 0;
	        mPivotYType = 0;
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
	        // Linear interpolation, e.g. from 0 to 90 degrees at interpolatedTime 0.5 gives 45.
	        float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);

	        // The inherited scale factor multiplies the pivot offsets below.
	        float scale = getScaleFactor();

	        // A pivot at the origin gives zero offsets; otherwise the offsets are the scaled
	        // pivot, e.g. pivot (10, 20) with scale 2 gives dX 20 and dY 40.
	        if (mPivotX == 0.0f && mPivotY == 0.0f) {
	        	 dDegree = degrees;
		         dX = 0;
		         dY = 0;
	        } else {
	        	 dDegree = degrees;
		         dX = mPivotX*scale;
		         dY =mPivotY*scale;
	        }
	        
	        
            timer.start();
	       
	        if (itemBase != null) {
	        	itemBase.repaint();
	        }
	     
	    }
	    
	    /**
	     * The int cast truncates toward zero, e.g. 44.9 becomes 44.
	     */
	    public int getDx()
	    {
	    	return (int)dX ;
	    }
	    
	    public int getDy()
	    {
	    	return (int)dY ;
	    }
	    public int getDDegree()
	    {
	    	return (int)dDegree ;
	    }
	    
	    
	    public AffineTransform getAfflineTransform()
	    {
	    	AffineTransform  affineTransform = new AffineTransform();
	    	// The truncated angle is turned into radians (45 becomes π/4), and the pivot becomes
	    	// absolute by adding the owner item's paint position, so ownerItemBase must be set
	    	// before this is called.
	    	affineTransform.setToRotation((double)getDDegree() / 180 * Math.PI, getDx() +ownerItemBase.getPaintPositionX(), getDy() +ownerItemBase.getPaintPositionY());
	    	return affineTransform; 
	    }


}
