/*
 * Runs the opposite movement to CurlFinishTask, on a new thread, with the same poll, redraw and 1
 * ms sleep loop and the same stop when owner.touching is cleared. Mode 0 carries touchPoint to x
 * -pageWidth. Modes 1 and 2 return it to x pageWidth, at y 0 or at pageHeight.
 */
package com.tallatix.android.view.readbook.scroll;

class CurlRestoreTask implements Runnable {
	final SlideFlipAnimation owner;
	
	CurlRestoreTask(SlideFlipAnimation source) {
		  owner = source;
	}
	
	@Override
	public void run() {
		try
        {
			switch(owner.curlMode) {
				case 0:
					owner.scroller.abortAnimation();
					// Starts y at 0 instead of touchPoint.y; in mode 0 setTouchPoint pins y to 0.1
					// anyway.
					owner.scroller.startScroll((int)owner.touchPoint.x, 0, -owner.pageWidth, 0,	owner.animationDuration);
					owner.scroller.setFinalX(-owner.pageWidth);
					owner.scroller.setFinalY(0);

					while (owner.touching && owner.scroller.computeScrollOffset())
					{
						owner.setTouchPoint(owner.scroller.getCurrX(), owner.scroller.getCurrY());
						owner.listener.onRedraw();
						Thread.sleep(1);
					}
					break;
				case 1:
					owner.scroller.abortAnimation();
					// A quarter of the duration: the animationDuration of 1500 on owner gives 375
					// ms for this settle.
					owner.scroller.startScroll((int)owner.touchPoint.x, (int)owner.touchPoint.y, owner.pageWidth, 0,	owner.animationDuration/4);
					owner.scroller.setFinalX(owner.pageWidth);
					owner.scroller.setFinalY(0);

					while (owner.touching && owner.scroller.computeScrollOffset())
					{
						owner.setTouchPoint(owner.scroller.getCurrX(), owner.scroller.getCurrY());
						owner.listener.onRedraw();
						Thread.sleep(1);
					}
					break;
				case 2:
					owner.scroller.abortAnimation();
					owner.scroller.startScroll((int)owner.touchPoint.x, (int)owner.touchPoint.y, owner.pageWidth, owner.pageHeight,	owner.animationDuration/4);
					owner.scroller.setFinalX(owner.pageWidth);
					owner.scroller.setFinalY(owner.pageHeight);

					while (owner.touching && owner.scroller.computeScrollOffset())
					{
						owner.setTouchPoint(owner.scroller.getCurrX(), owner.scroller.getCurrY());
						owner.listener.onRedraw();
						Thread.sleep(1);
					}
					
					break;
			}
			
            owner.scroller.abortAnimation();
            if(owner.touching) {
            	owner.touching = false;
            	owner.listener.onFlipEnd();
      	}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
	}
}
