/*
 * Drives the curl of a SlideFlipAnimation to its finishing position on its own thread. The target
 * depends on owner.curlMode. owner.scroller starts from the current touchPoint, and each polled
 * position goes through setTouchPoint, then a redraw request, then a 1 ms sleep. The loop stops
 * when the scroll ends or when owner.touching is cleared by cancelTouch or by a new press.
 */
package com.tallatix.android.view.readbook.scroll;

class CurlFinishTask implements Runnable {
	final SlideFlipAnimation owner;
	
	CurlFinishTask(SlideFlipAnimation source) {
		  owner = source;
	}
	
	@Override
	public void run() {
		try
        {
			switch(owner.curlMode) {
				case 0:
					
					owner.scroller.abortAnimation();
					// startScroll takes a delta, so it would end at the touch x plus 1.5 widths;
					// setFinalX then pins the end at 1.5 widths absolute, for example 1500 for a
					// pageWidth of 1000, whatever the touch x.
					owner.scroller.startScroll((int)owner.touchPoint.x, (int)owner.touchPoint.y, owner.pageWidth * 3 / 2, 0,	owner.animationDuration);
					owner.scroller.setFinalX(owner.pageWidth * 3 / 2);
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
					owner.scroller.startScroll((int)owner.touchPoint.x, (int)owner.touchPoint.y, -owner.pageWidth, 0,	owner.animationDuration);
					owner.scroller.setFinalX(-owner.pageWidth);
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
					// Modes 1 and 2 carry the corner off the left edge, ending at y 0 or at
					// pageHeight respectively.
					owner.scroller.startScroll((int)owner.touchPoint.x, (int)owner.touchPoint.y, -owner.pageWidth, owner.pageHeight,	owner.animationDuration);
					owner.scroller.setFinalX(-owner.pageWidth);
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
            // onFlipEnd fires only when the scroll ran out. It is not called if cancelTouch
            // or a new press cleared touching first.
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
