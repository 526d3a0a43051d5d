/*
 * Supplies list rows for users found by a search, each showing an avatar, a badge, a shortened
 * name, a signature and a follow button. getView reuses recycled rows through a ViewHolder whose
 * views the generated binding class fills in, then attaches two click handlers to every row. The
 * button follows at once, or asks through showCancelFollowAlert before it unfollows. Both paths
 * swap the icon immediately and call concernUser, which restores the old icon if the request
 * fails. Tapping the row opens either the signed-in user's own page or the other user's home page.
 */
package com.ixrelia.www.nativeapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixrelia.www.nativeapp.R;
import com.ixrelia.www.nativeapp.activity.LoginActivity;
import com.ixrelia.www.nativeapp.activity.UserCenterActivity;
import com.ixrelia.www.nativeapp.activity.UserHomePageActivity;
import com.ixrelia.www.nativeapp.beans.SearchUserBean;
import com.ixrelia.www.nativeapp.dialog.CancelFollowDialog;
import com.ixrelia.www.nativeapp.http.action.FollowAction;
import com.ixrelia.www.nativeapp.http.action.IAction;
import com.ixrelia.www.nativeapp.utils.GlideUtils;
import com.ixrelia.www.nativeapp.utils.LoginUtils;
import com.ixrelia.www.nativeapp.utils.PhoneInfo;
import com.ixrelia.www.nativeapp.utils.ToNextUtil;
import com.ixrelia.www.nativeapp.utils.ToastUtil;
import com.ixrelia.www.nativeapp.widget.MTypefaceTextView;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchUserBean.ResponseEntity.ListEntity> mList;

    /**
     * Keeps the caller's list reference and reads it live in every method, so the caller must
     * notify the adapter after changing the list.
     */
    public SearchUserAdapter(List<SearchUserBean.ResponseEntity.ListEntity> mList, Context mContext) {
        this.mContext = mContext;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
            // A null convertView means there is no recycled row: inflate one and store a new
            // holder as its tag. Otherwise the stored holder is reused, which avoids repeating the
            // view lookups.
            if (convertView==null){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.search_user_item,null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
        GlideUtils.getInstance().setUserIcon(mContext,mList.get(position).getAvatar(),holder.fansIcon);
        // A utype of 0 hides the badge and any other value shows it. Both branches are needed
        // because a recycled row keeps the previous row's visibility.
        if( mList.get(position).getUtype()==0){
            holder.fansIconLogo.setVisibility(View.GONE);
          }else{
            holder.fansIconLogo.setVisibility(View.VISIBLE);
       }

        String uname = mList.get(position).getUname();
        String sign = mList.get(position).getSign();
        int follow = mList.get(position).getIsFollow();
        if(!TextUtils.isEmpty(uname)){
            // Names over eight characters are cut to eight plus an ellipsis. For example, a
            // ten-character name becomes its first eight characters followed by "...".
            if (uname.length()>8){
                uname = uname.substring(0,8)+"...";
            }
        }

        holder.fansName.setText(""+uname);
        holder.fansSign.setText(""+sign);
        // The follow button is hidden on the signed-in user's own row, matched by the uid from
        // PhoneInfo.
        if (mList.get(position).getUid()== PhoneInfo.getInstance().getUid(mContext)){
            holder.imCare.setVisibility(View.GONE);
        }else{
            holder.imCare.setVisibility(View.VISIBLE);
        }
        if (follow==1){
          holder.imCare.setImageResource(R.mipmap.btn_ygz_gray_sel);
        }else{
            holder.imCare.setImageResource(R.mipmap.btn_gz_yellow_nor);
        }
        holder.imCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless the login check passes.
                if (!LoginUtils.cheacklog(mContext, true, LoginActivity.FROMPOST)) {
                    return;
                }
                if (mList.get(position).getIsFollow()==1){
                    showCancelFollowAlert(holder,position);
                }else{
                    // The icon flips before the request returns, and concernUser's error handler
                    // flips it back if the request fails.
                    holder.imCare.setImageResource(R.mipmap.btn_ygz_gray_sel);
                   concernUser(mList.get(position).getUid(),1,holder.imCare,mList,position);
                }
            }
        });
        holder.rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The signed-in user's own row opens UserCenterActivity. Any other row opens
                // UserHomePageActivity with that row's uid passed as the post_uid extra.
                if (mList.get(position).getUid()== PhoneInfo.getInstance().getUid(mContext)) {
                    ToNextUtil.toAty(mContext, UserCenterActivity.class); }
                    else{
                    ToNextUtil.toAty(mContext, UserHomePageActivity.class, new String[][]{{"post_uid", mList.get(position).getUid() + ""}});
                }
            }
        });
        return convertView;
    }
    class ViewHolder{
        ImageView fansIcon;
        ImageView fansIconLogo;
        MTypefaceTextView fansName;
        MTypefaceTextView fansSign;
        ImageView imCare;
        RelativeLayout rlSearch;

        ViewHolder(View view) {
        ButterKnife.bind(this,view);
    }
    }
    /**
     * Unlike following, unfollowing changes the icon and sends the request only after the dialog's
     * confirm callback fires.
     */
    private void showCancelFollowAlert(final ViewHolder holder, final int position) {
        CancelFollowDialog dialog = new CancelFollowDialog(mContext,"确定不再关注此人?");
        dialog.setMyOnClickListener(new CancelFollowDialog.MyOnClickListener() {
            @Override
            public void doCancelFollow() {
                   holder.imCare.setImageResource(R.mipmap.btn_gz_yellow_nor);
                   concernUser(mList.get(position).getUid(),2,holder.imCare,mList,position);
            }
        });
                dialog.show();
    }    public void concernUser(int user, final int type, final ImageView imagView, List<SearchUserBean.ResponseEntity.ListEntity> list, int position) {
                List<Integer> uid = new ArrayList<>();
                uid.add(user);

                FollowAction action = new FollowAction(mContext);
                action.doAction(new IAction.onActionResult() {

                    @Override
                    public void onSuccess(int code, int position) {
                    }

                    @Override
                    public void onError(int code, int position) {
                        // Restores the icon shown before the click. A failed follow (type 1) goes
                        // back to the yellow follow icon, and a failed unfollow goes back to the
                        // gray followed icon.
                        imagView.setImageResource(type == 1 ? R.mipmap.btn_gz_yellow_nor : R.mipmap.btn_ygz_gray_sel);
                        ToastUtil.showToast(mContext, "操作失败");
                    }
                },new String[]{String.valueOf(type)},uid,position);
    }
}
