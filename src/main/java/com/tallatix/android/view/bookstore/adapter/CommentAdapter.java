/*
 * Binds comments to rows showing avatar, nickname, author badge, like state and count, text, time,
 * reply count and a divider. Each bind attaches a ZanClickListener holding the row's holder and
 * comment. That listener toggles the like locally, sends it through requestLikeStatus and uses
 * lastClickTime here to drop rapid taps. The comment text widget receives a bit mask built from
 * the comment's flags.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.BookInfoApi;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.CommentInfo;
import com.tallatix.android.view.bookstore.widget.CommentTextView;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Time of the last accepted like tap, shared by all rows; ZanClickListener compares against it
     * and updates it.
     */
    long lastClickTime;
    private List<CommentInfo> comments = new ArrayList<CommentInfo>();
    /**
     * When false, the last row's divider is made invisible but still takes up its space.
     */
    private boolean showLastDivider = true;
    private ApplicationData appContext = ApplicationData.instance;
    private Activity activity;

    public CommentAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    /**
     * A null list keeps the current comments but still notifies.
     */
    public void setComments(List<CommentInfo> datas) {
        if (null != datas) {
            comments.clear();
            comments.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setShowLastDivider(boolean showLastDivider) {
        this.showLastDivider = showLastDivider;
    }

    public void appendComments(List<CommentInfo> datas) {
        if (null != datas) {
            comments.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list object, so a caller's changes appear on the next redraw.
     */
    public List<CommentInfo> getComments() {
        return comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return getComment(position);
    }

    public CommentInfo getComment(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            holder = new CommentViewHolder();
            // Inflates with the application-wide context and no parent, then caches the views on
            // the row's tag.
            convertView = LayoutInflater.from(appContext).inflate(R.layout.comment_adapter, null);
            holder.headImage = (ImageView) convertView.findViewById(R.id.comment_head);
            holder.nickname = (TextView) convertView.findViewById(R.id.comment_name);
            holder.authorBadge = (ImageView) convertView.findViewById(R.id.comment_author);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.comment_zan);
            holder.zanCount = (TextView) convertView.findViewById(R.id.comment_zan_count);
            holder.content = (CommentTextView) convertView.findViewById(R.id.comment_content);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.replyButton = (TextView) convertView.findViewById(R.id.comment_reply);
            holder.divider = convertView.findViewById(R.id.comment_divider);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        CommentInfo comment = comments.get(position);
        // The avatar loads through Glide tied to the activity, without animation, showing a
        // default icon first.
        com.bumptech.glide.Glide.with(activity).load(comment.getUserHeadImage()).dontAnimate().placeholder(R.drawable.book_info_default_icon).into(holder.headImage);
        holder.nickname.setText(comment.getNickname());
        if (comment.isAuthor()) {
            holder.authorBadge.setVisibility(View.VISIBLE);
        } else {
            holder.authorBadge.setVisibility(View.GONE);
        }
        // The icon's selected state mirrors zanStatus, and ZanClickListener reads it to choose
        // between like and unlike.
        if (comment.isZanStatus()) {
            holder.zanIcon.setSelected(true);
        } else {
            holder.zanIcon.setSelected(false);
        }
        // A new listener is attached on every bind, so a recycled row always acts on the comment
        // it now shows.
        holder.zanIcon.setOnClickListener(new ZanClickListener(this, holder, comment));
        holder.zanCount.setText(ToolUtils.formatCount(comment.getZanCount()));
        holder.time.setText(comment.getSubmitDate());
        holder.replyButton.setText("回复" + comment.getReplyCount());
        String content = comment.getComment();

        // 组合评论内容的显示标记位
        int sign = 0;
        // Bits are 2 for top, 4 for highlight and 8 for tip; a top comment that is also a tip
        // gives 2|8 = 10, and a plain one gives 0.
        if (comment.isTop()) {
            sign |= 2;
        }
        if (comment.isHighLight()) {
            sign |= 4;

        }
        if (comment.isTip()){
            sign |= 8;
        }
        holder.content.setCommentText(content, sign);

        // Only the last position is affected, and only when showLastDivider is false.
        if (position == getCount() - 1 && !showLastDivider) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Sends a comment's like state asynchronously; ZanClickListener passes type 0 and status 1 to
     * like or 0 to unlike. CommentPostCallback's handlers are empty, so the local change stands
     * whatever the server returns.
     */
    final void requestLikeStatus(String bookId, int type, int status) {
        new LoginPromptHelper().buildRequest(null)
                .create(BookInfoApi.class)
                .likeComment(bookId, type, status)
                .enqueue(new CommentPostCallback(this));
    }

    class CommentViewHolder {
        ImageView headImage;
        TextView nickname;
        ImageView authorBadge;
        TextView zanCount;
        ImageView zanIcon;
        CommentTextView content;
        TextView time;
        TextView replyButton;
        View divider;

        private CommentViewHolder() {}
    }
}
