/*
 * Renders one row per growth level of a ranking, showing the level number, the required growth
 * value, a progress bar and any gifts (coupon or book bundle) with a claim button. Each row's look
 * comes from comparing its level with the user's current level and from the gift status (-1 not
 * reached, 0 claimable, 1 claimed). Claiming is handed to RankGrowthClickListener, which shares
 * lastClickTime and takingGift on this adapter across all rows. Its callback restyles the row,
 * sets the status and calls notifyDataSetChanged. A pre-draw listener per row decides whether the
 * gift strip can scroll.
 */
package com.tallatix.android.view.account.recharge;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.result.RankGrowthResult;
import com.tallatix.android.model.json.result.RankGrowthResultInfo;
import com.tallatix.android.view.customControls.CustomHorizontalScrollView;
import com.tallatix.fenshu.R;

/**
 * @ClassName: RankGrowthAdapter
 * @Description: 榜单成长值的Adapter
 */
public class RankGrowthAdapter extends BaseAdapter {
    
    /** 上一次点击的时间 */
    long lastClickTime;
    /**
     * Host activity, passed by the click listener and its callback to the claim request and the
     * result dialogs.
     */
    Activity            activity;
    /**
     * Built from the application context rather than the activity.
     */
    private LayoutInflater      inflater      = LayoutInflater.from(ApplicationData.instance);
    /** 是否正在领取礼品 */
    boolean                     takingGift    = false;
    /**
     * Holds the level list plus the user's current and next growth values; every row reads from
     * it.
     */
    private RankGrowthResult    growthResult;
    /** 用户当前级别 */
    Integer                     currentLevel;

    public RankGrowthAdapter(Activity activity, RankGrowthResult growthResult, Integer currentLevel) {
        this.activity = activity;
        this.growthResult = growthResult;
        this.currentLevel = currentLevel;
    }

    @Override
    public int getCount() {
        // Assumes the result carries a non-null level list.
        return growthResult.getLevels().size();
    }

    @Override
    public Object getItem(int position) {
        return growthResult.getLevels().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // New rows look up every child once. The two gift blocks share the same inner ids, so
            // each block's icon and text are searched within that block rather than the whole row.
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.rank_growth_adapter, null);
            //主要控件变量
            holder.lineView         = (ImageView)           convertView.findViewById(R.id.adapter_rank_growth_line);
            holder.orderIcon        = (ImageView)           convertView.findViewById(R.id.adapter_rank_growth_order);
            holder.progressBar      = (ProgressBar)         convertView.findViewById(R.id.adapter_rank_growth_pb);
            holder.contentAll       = convertView.findViewById(R.id.adapter_rank_growth_content_all);
            holder.levelText        = (TextView)            convertView.findViewById(R.id.adapter_rank_growth_curLevel);
            holder.valueText        = (TextView)            convertView.findViewById(R.id.adapter_rank_growth_value);
            holder.stateShadow      = (ImageView)           convertView.findViewById(R.id.adapter_rank_growth_state_shadow);
            holder.stateIcon        = (ImageView)           convertView.findViewById(R.id.adapter_rank_growth_getedorwillget_iv);
            holder.actionButton     = (Button)              convertView.findViewById(R.id.adapter_rank_growth_getedorwillget_btn);
            holder.contentLayout    = (LinearLayout)        convertView.findViewById(R.id.adapter_rank_growth_content);
            holder.scrollView       = (CustomHorizontalScrollView) convertView.findViewById(R.id.adapter_rank_growth_scrollview);

            holder.tadouGift        = convertView.findViewById(R.id.rank_growth_gift_tadou);
            holder.tadouGiftIcon    = (ImageView) holder.tadouGift.findViewById(R.id.rank_growth_gift_iv);
            holder.tadouGiftText    = (TextView)  holder.tadouGift.findViewById(R.id.rank_growth_gift_tv);

            holder.bookGift         = convertView.findViewById(R.id.rank_growth_gift_book);
            holder.bookGiftIcon     = (ImageView) holder.bookGift.findViewById(R.id.rank_growth_gift_iv);
            holder.bookGiftText     = (TextView)  holder.bookGift.findViewById(R.id.rank_growth_gift_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RankGrowthResultInfo info = growthResult.getLevels().get(position);
        // The current and next values apply to the whole user, while the row's own threshold comes
        // from its info.
        Integer currentGrowthValue = growthResult.getCurrentGrowthValue();
        Integer currentGrowthvalue_one = info.getGrowthValue();
        Integer nextGrowthValue = growthResult.getNextGrowthValue();

        //计算ProgressBar的进度值
        float pecent = 0;
        // Progress is the share of the way from this row's threshold to the next threshold.
        // Example: current 150, this level 100 and next 200 give (150-100)/(200-100) = 0.5, shown
        // as 50. A next value of zero, or a current value above next, leaves it at 0. The values
        // are unboxed, so none may be null.
        if(0 != nextGrowthValue && currentGrowthValue <= nextGrowthValue){
            pecent = (float) (currentGrowthValue - currentGrowthvalue_one) / (nextGrowthValue - currentGrowthvalue_one);
        }

        // The first row hides the connector line above it. The gift area visibility and bar height
        // set here are set again by the gift check below, which decides them for every row.
        if(0 == position){
            holder.lineView.setVisibility(View.INVISIBLE);
            holder.contentAll.setVisibility(View.GONE);
            setBarHeight(holder.progressBar,28);
        }else{
            holder.lineView.setVisibility(View.VISIBLE);
            holder.contentAll.setVisibility(View.VISIBLE);
            setBarHeight(holder.progressBar,110);
        }

        Integer level = info.getGrowthLevel();

        // The gray colors are reset on every bind because the row may be recycled from the
        // current-level row, which turns them red.
        holder.levelText.setTextColor(Color.parseColor("#cc737373"));
        holder.valueText.setTextColor(Color.parseColor("#cc737373"));
        holder.levelText.setText("Lv." + level);
        holder.valueText.setText("所需成长值" + info.getGrowthValue());

        // Levels below the user's show full progress, the user's own level shows the computed
        // share, and higher levels show none.
        if(level < currentLevel){//已完成之前的等级

            holder.lineView.setBackgroundColor(Color.parseColor("#f04545"));
            holder.orderIcon.setSelected(true);
            holder.progressBar.setProgress(100);

        }else if(level == currentLevel){//当前等级

            holder.levelText.setTextColor(Color.parseColor("#f04545"));
            holder.valueText.setTextColor(Color.parseColor("#f04545"));
            holder.orderIcon.setSelected(true);
            holder.progressBar.setProgress((int) (pecent * 100));
            holder.lineView.setBackgroundColor(Color.parseColor("#f04545"));

        } else {//未到达的成长值
            holder.lineView.setBackgroundColor(Color.parseColor("#cc737373"));
            holder.orderIcon.setSelected(false);
            holder.progressBar.setProgress(0);
        }

        //设置文字与图片等
        Integer status = info.getStatus();//礼品领取状态
        // Status drives the gift area background, the state icon and the claim button. It is
        // unboxed to int here, so it must not be null.
        applyGiftStatus(status, holder.contentAll, holder.stateIcon, holder.actionButton);

        //根据当前状态设置logo、文字颜色等
        holder.tadouGift.setVisibility(View.GONE);
        holder.bookGift.setVisibility(View.GONE);

        // Both gift blocks were hidden just above so that a recycled row drops another level's
        // gifts. A non-null coupon or book id shows its block again below.
        Integer tadou = info.getTadou();
        Integer point = info.getPoint();
        Integer bookZoneId = info.getBookZoneId();

        // Colors are applied even to hidden blocks, so they are already right if a block is shown.
        applyStatusColors(status, holder.tadouGiftIcon, holder.tadouGiftText, holder.bookGiftIcon, holder.bookGiftText);

        //有一种以上的礼品显示内容，无则隐藏内容布局
        if(tadou == null && point == null && bookZoneId == null){
            // With no gift of any kind, the content area collapses and the bar shrinks to 28dp.
            // Otherwise the bar grows to 120dp to span the gift area. A point value alone keeps
            // the area shown, although neither block below displays it.
            holder.contentAll.setVisibility(View.GONE);
            setBarHeight(holder.progressBar,28);
        }else{
            holder.contentAll.setVisibility(View.VISIBLE);
            setBarHeight(holder.progressBar,120);
        }

        //有塔豆显示塔豆部分
        if(null != tadou){
            holder.tadouGift.setVisibility(View.VISIBLE);
            holder.tadouGiftIcon.setImageResource(R.drawable.rank_growth_gift_taquan);
            holder.tadouGiftText.setText(tadou + "塔券");
        }

        //有书籍显示书籍部分
        if(null != bookZoneId){
            holder.bookGift.setVisibility(View.VISIBLE);
            holder.bookGiftIcon.setImageResource(R.drawable.rank_growth_gift_book);
            holder.bookGiftText.setText("神秘书包");
        }

        //根据横向滑动的内容的宽度不同，设置阴影的显示或者隐藏
        holder.scrollView.getViewTreeObserver().addOnPreDrawListener(new RankGrowthPreDrawListener(this, holder));

        //为btn设置添加点击事件监听器
        holder.actionButton.setOnClickListener(new RankGrowthClickListener(this,level, info, holder));
        // A new pre-draw listener and a new click listener are attached on every bind, so the
        // click listener carries this row's current level, info and holder.
        return convertView;
    }

    /**
     * 通过布局参数设置ProgressBar的高度
     * @param bar   ProgressBar
     * @param height 高度值
     */
    private void setBarHeight(ProgressBar bar, float height) {
        // The height is given in dp and converted to pixels before replacing the bar's layout
        // height. Setting the params back makes the change apply on the next layout.
        android.view.ViewGroup.LayoutParams layoutParams = bar.getLayoutParams();
        layoutParams.height = ToolUtils.dpToPx(height);
        bar.setLayoutParams(layoutParams);
    }

    /**
     * 根据状态值设置礼品相应的颜色
     */
    final void applyStatusColors(int status, ImageView tadouIcon, TextView tadouText, ImageView bookIcon, TextView bookText) {
        // Claimed gifts select their icons, while unclaimed and claimable gifts deselect them.
        // Claimable text is white and the other two states use #666666. Other values leave the
        // views as they were, which a recycled row may carry over. RankGrowthTakeCallBack also
        // calls this with status 1 after a successful claim.
        switch (status) {
            case -1://未领取成长值
                int color666 = Color.parseColor("#666666");
                tadouIcon.setSelected(false);
                tadouText.setTextColor(color666);
                bookIcon.setSelected(false);
                bookText.setTextColor(color666);
                break;

            case 1://已领取成长值
                int color = Color.parseColor("#666666");
                tadouIcon.setSelected(true);
                tadouText.setTextColor(color);
                bookIcon.setSelected(true);
                bookText.setTextColor(color);
                break;

            case 0://符合成长值要求,可领取
                int colorFFF = Color.parseColor("#ffffff");
                tadouIcon.setSelected(false);
                tadouText.setTextColor(colorFFF);
                bookIcon.setSelected(false);
                bookText.setTextColor(colorFFF);
                break;

            default:
                break;
        }
    }

    /**
     * 根据状态值设置礼品区域背景、状态图标及按钮样式
     */
    private void applyGiftStatus(int status, View contentAll, ImageView stateIcon, Button actionButton) {
        // Status -1 hides the button but keeps its space. Status 0 shows a red claim button over
        // the selected content area. Status 1 shows a gray claimed button with the claimed
        // background and leaves contentAll's selected state untouched. Unknown values change
        // nothing.
        switch (status) {
            case -1://未领取成长值
                contentAll.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                contentAll.setSelected(false);
                actionButton.setVisibility(View.INVISIBLE);
                stateIcon.setImageResource(R.drawable.adapter_growth_state_bg_no_obtain);
                stateIcon.setBackgroundColor(Color.TRANSPARENT);
                break;

            case 0://符合成长值要求,可领取
                contentAll.setBackgroundResource(R.drawable.adapter_growth_content_bg);
                contentAll.setSelected(true);
                actionButton.setText("领取");
                actionButton.setTextColor(0xFFF04545);
                actionButton.setBackgroundResource(R.drawable.adapter_rank_growth_btn);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setSelected(false);
                stateIcon.setBackgroundColor(Color.TRANSPARENT);
                stateIcon.setImageResource(R.drawable.adapter_growth_state_bg_will_obtain);
                break;

            case 1://已领取成长值
                contentAll.setBackgroundResource(R.drawable.adapter_growth_content_obtain_bg);
                actionButton.setText("已领取");
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setTextColor(0xFFFFFFFF);
                actionButton.setBackgroundColor(0xFFC3C3C3);
                actionButton.setSelected(true);
                stateIcon.setImageResource(R.drawable.shadow_line);
                stateIcon.setBackgroundColor(0xFFEDEDED);
                break;

            default:
                break;

        }
    }

    /**
     * 缓存视图
     */
    class ViewHolder {
        ImageView lineView;//小竖线
        ImageView orderIcon;//福利标志
        ProgressBar progressBar;//进度
        View contentAll;//全部礼品内容区域
        //成长等级，所需成长值
        TextView levelText;
        TextView valueText;
        //状态框阴影
        ImageView stateShadow;
        //可领取等级、礼品
        ImageView stateIcon;
        //已领取、礼品
        Button actionButton;
        /**
         * Its measured width is compared with the scroll view's to decide whether scrolling is
         * needed.
         */
        LinearLayout contentLayout;//拥有的所有礼品布局
        /**
         * RankGrowthPreDrawListener switches its scrolling on or off.
         */
        CustomHorizontalScrollView scrollView;

        //礼品塔豆券、塔豆（有则显示）
        View tadouGift;//塔豆布局
        ImageView tadouGiftIcon;
        TextView tadouGiftText;

        View spareGift;//预留布局
        ImageView spareGiftIcon;
        TextView spareGiftText;

        //礼品书包（有则显示）
        View bookGift;//书包布局
        ImageView bookGiftIcon;
        TextView bookGiftText;
    }
}
