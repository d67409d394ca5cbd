/*
 * Shows a small 377 by 60 status panel in the bottom-right corner of the frame while a web service
 * call runs, then shows the call's result. As an HttpListener it sets a connecting title on
 * onHttpConnect and shows a completion or error text on onReturn or onError. Showing the panel
 * starts the animation. setMessage stops the animation and starts a countdown whose onTimerRun
 * hides the panel again. The text area is placed to the right of the animation only while the
 * animation reports its timer active.
 */
package def.Popups;

import def.CustomItems.CustomAnimation;
import def.CustomItems.CustomTextArea;
import def.CustomItems.CustomTextPane;
import def.CustomPanels.BasePanel;

import j2me.Flexapp;
import j2me.MyTimer;
import j2me.listeners.HttpListener;
import j2me.listeners.MyTimerListener;
import j2me.listeners.ValueChangeListener;
import j2me.managers.StringManager;
import j2me.managers.UtilityManager;

/*
 * Bir web servis çağırısında gelen waiting mesajının kullanıcıya gösterildiği panel.
 */
public class WaitingPopUp extends BasePanel implements ValueChangeListener,HttpListener,MyTimerListener
{
	 /**
	  * Auto-close countdown. isTimerActive records whether startTimer succeeded, and onTimerRun
	  * checks it before closing.
	  */
	 private MyTimer timer;
	    public boolean isTimerActive = false;
	private CustomAnimation animation;
	
	private CustomTextArea headerInfo;
	
	
	public WaitingPopUp()
	{
		super();
		this.setBgColor(StringManager.COLOR_WAITING_BG);
		this.PANEL_WIDTH = 377;
		this.PANEL_HEIGHT = 60;
		 timer = new MyTimer();
		 headerInfo = new CustomTextArea(null);
		 initTextArea(headerInfo); 
    	 
         animation  = new  CustomAnimation();
    	 this.add(animation);  
	}
	public void setBounds(int x ,int y,int w,int h){
		// Only y goes through getFlexWith. Callers pass the unflexed frame height minus 60, which
		// is flexed back here, while x and the size are applied as given.
		super.setBounds(x , UtilityManager.getInstance().getFlexWith(y), w , h);
		if(animation != null)
			 animation.setBounds(0, 0, 67, 40);
    
		// The null checks cover calls made before the constructor has assigned the children. With
		// w=377 and h=60, the text starts at x 10 and is 357 wide, or starts at x 70 and is 297
		// wide while the animation runs; its height is 50 in both cases.
		if(headerInfo != null)
				{
				int startX  = 10;
				// leave room for the animation while it is running
				if(animation != null && animation.isTimerActive)
					startX = 67 + 3;
				headerInfo.setBounds(startX, 5,w - startX - 10, h - 10);
				}
	}
	  public void initTextPane(CustomTextPane textPane,String txt)
	    {
	         // Passes 16 and 0 as the extra text arguments and registers this panel as the
	         // listener, though its onChange does nothing.
	         textPane.setText(txt, 16, 0);
	         textPane.setListener(this);
	         add(textPane);  
	    }
	public void setTitle(String info)
	{
		headerInfo.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		headerInfo.setText(info);
		
		// Re-anchors the panel at unflexed frame width minus 377 and frame height minus 60, which
		// also lays the text out again.
		this.setBounds(UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_WIDTH) - PANEL_WIDTH, 
				UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_HEIGHT) - PANEL_HEIGHT,
				PANEL_WIDTH, PANEL_HEIGHT);
	}
	public void setMessage(String title,String infoText)
	{
		// A title equal to STR_ERROR or to the literal "Hata" colors the text as an error. Any
		// other title, including null, uses the header color.
		if(title != null && (title.compareTo(StringManager.STR_ERROR) == 0  ||title.compareTo("Hata") == 0 ))
			headerInfo.setForeground(StringManager.COLOR_ERROR);
		else
			headerInfo.setForeground(StringManager.COLOR_PROPERTY_HEADER);
		
			headerInfo.setText(infoText.trim());  
			
	    	// The animation is stopped and the layout redone before the countdown starts, so the
	    	// text area moves left before the message waits to be closed.
	    	stopAnimation();
	    	startTimer();
	}
	public void startAnimation()
	{
		animation.startTimer();
		animation.setVisible(true);
		
		// Laying out after starting the animation lets setBounds read its current isTimerActive
		// flag when placing the text.
		this.setBounds(UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_WIDTH) - PANEL_WIDTH, 
				UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_HEIGHT) - PANEL_HEIGHT,
				PANEL_WIDTH, PANEL_HEIGHT);
		
	}
	public void stopAnimation()
	{
		animation.stopTimer();
		
		this.setBounds(UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_WIDTH) - PANEL_WIDTH, 
				UtilityManager.getInstance().getUnFlexWith(Flexapp.FRAME_HEIGHT) - PANEL_HEIGHT,
				PANEL_WIDTH, PANEL_HEIGHT);
		
	}
	public void onProgress(int percent) {
		
	}
	public void onReturn(byte[] result) {
		setMessage(StringManager.STR_INFO, StringManager.INFO_CONNECT_COMPLETED);
		animation.stopTimer();
		
	}
	public void onError(Exception ex,boolean isShowPopup) {
		String msg = ex.getMessage();
		// Falls back to ex.toString() when the exception has no message. isShowPopup is not
		// consulted.
		setMessage(StringManager.STR_ERROR, msg != null ? msg : ex.toString());
		animation.stopTimer();
		
	}
	public void onChange(Object object) {
		
	}
	public void closePopup()
	{
		this.setVisible(false);
	}
	public void setVisible(boolean flag)
	{
		// Every show or hide goes through here, closePopup included, so the animation runs only
		// while the panel is shown.
		super.setVisible(flag);
		if(flag)
			startAnimation();
		else
			stopAnimation();
	}
	public void onHttpConnect(String path) {
		// The connecting title is set only while the panel is hidden. setTitle positions the panel
		// but does not show it.
		if(!this.isVisible())
			setTitle(StringManager.INFO_CONNECTING_TO_SERVER);
	}
	public void stopTimer()
    {
        try
        {
            timer.stopTimer();
            isTimerActive = false;
        }
        catch(Exception e)
        {
            
        }
    }
    public void startTimer()
    {
         // Any running countdown is stopped first, so each new message restarts it with 10*1000 as
         // both timer arguments. If starting throws, isTimerActive stays false and onTimerRun will
         // not close the panel.
         stopTimer();
        try
        {
            timer.startTimer(10*1000, 10*1000, this);
            isTimerActive = true;
        }
        catch(Exception e)
        {
            
        }     
    }
    public void onTimerRun() {
        if(isTimerActive)
        {
           // Clears the flag before closing, so later ticks do nothing until startTimer runs
           // again.
           this.stopTimer();
           closePopup();
        }
    }
}
