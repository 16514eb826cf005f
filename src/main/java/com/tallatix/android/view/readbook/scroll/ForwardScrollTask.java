/*
 * Background task that finishes a page turn by scrolling the owner's offset to a full page width,
 * negative for forward and positive for backward. Each step updates the offset and asks for a
 * redraw. If touching is still set at the end, it clears the flag and reports the flip end. A
 * cancel or a new press clears touching, which stops the loop and suppresses that report.
 */
package com.tallatix.android.view.readbook.scroll;

/**
 * 完成翻页的滚动任务
 */
class ForwardScrollTask implements Runnable {
    final ScrollPageAnimation owner;

    ForwardScrollTask(ScrollPageAnimation paramScrollPageAnimation) {
        owner = paramScrollPageAnimation;
    }

    @Override
    public void run() {
        try {
            int i;
            if (owner.forward) {
                // A forward turn slides the page left by one full page width.
                i = -owner.pageWidth;
            } else {
                // 如果非forward处理，始终比0大
                i = owner.pageWidth;
            }
            // 终止所有滚动
            owner.scroller.abortAnimation();
            // startScroll alone would end at offset plus i. setFinalX makes the target exactly i.
            // With width 720 and offset -100, the target becomes -720 instead of -820.
            owner.scroller.startScroll((int) owner.offset, 0, i, 0, owner.duration);
            owner.scroller.setFinalX(i);
            // 循环直到滚动结束
            while ((owner.touching)
                    && (owner.scroller.computeScrollOffset())) {
                owner.offset = owner.scroller.getCurrX();
                // 通知重绘
                owner.listener.onRedraw();
                // 线程sleep
                Thread.sleep(1);
            }
            // 强制终止
            owner.scroller.abortAnimation();
            // Only a scroll that was not interrupted ends the flip.
            if (owner.touching) {
                owner.touching = false;
                // 回调接口
                owner.listener.onFlipEnd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
