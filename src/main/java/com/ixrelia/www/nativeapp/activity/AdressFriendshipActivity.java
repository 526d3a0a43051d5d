/*
 * Friend-list variant fed by the device address book. getThirdUsers reads every phone row from the
 * contacts provider, keeps the rows whose cleaned number passes the mobile check, and adds each
 * one as a UsersBean to the inherited mUsers list. A non-empty list goes on to getThirdIds, and an
 * empty one ends the adapter's refresh. The friend type is 1, and the count is saved under the
 * adresscount setting.
 */
package com.ixrelia.www.nativeapp.activity;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.ixrelia.www.nativeapp.beans.WeiboFriendShip;
import com.ixrelia.www.nativeapp.utils.MyTextUtils;
import com.ixrelia.www.nativeapp.utils.SpUtil;

/**
 * 通讯录好友
 * <p>
 * 获取通讯录的必须知道的接口：
 * Uri ContactsContract.Contacts.CONTENT_URI               : 联系人Uri；
 * 列名 ContactsContract.Contacts._ID or CONTACT_ID          : 联系人ID；
 * 列名 ContactsContract.Contacts.DISPLAY_NAME               : 联系人名字；
 * <p>
 * Uri ContactsContract.CommonDataKinds.Phone.CONTENT_URI  : 电话号码的Uri；
 * 列名 ContactsContract.CommonDataKinds.Phone.CONTACT_ID    : 联系人ID(与联系人中列名一致)；
 * 列名 ContactsContract.CommonDataKinds.Phone.NUMBER        : 电话号码；
 */
public class AdressFriendshipActivity extends FriendShipActivity {
    //获取库Phone表字段
    private static final String[] PHONES_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};


    @Override
    protected int getFriendType() {
        return 1;
    }

    @Override
    protected void initElse() {

    }

    @Override
    protected String getTitleName() {
        return "通讯录好友";
    }


    //得到手机通讯录联系人信息
    @Override
    protected void getThirdUsers() {
        ContentResolver resolver = mContext.getContentResolver();
        // Cursor indexes follow PHONES_PROJECTION order: 0 is the name, 1 the number, 2 the photo
        // id and 3 the contact id.
        Cursor phoneCursor = resolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(1);
                String avatar = "";
                // Spaces and dashes are removed before the check, so "138-0000 0000" becomes
                // "13800000000". A null number becomes empty and is skipped below.
                phoneNumber = phoneNumber == null ? "" : phoneNumber.replace(" ", "").replace("-", "");
                //当手机号码为空的或者为不是手机号的跳过当前循环
                if (TextUtils.isEmpty(phoneNumber) || !MyTextUtils.isMobileNO(phoneNumber)) {
                    continue;
                }
                //得到联系人名称
                String contactName = phoneCursor.getString(0);
                //得到联系人ID
                Long contactid = phoneCursor.getLong(3);
                Long photoid = phoneCursor.getLong(2);
                //photoid 大于0 表示联系人有头像，取其头像路径
                if (photoid > 0) {
                    // When there is a photo, the avatar is only the path of the contact's URI
                    // (Contacts.CONTENT_URI with the contact id appended), not image data.
                    // Otherwise it stays empty.
                    Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                    avatar = uri.getPath();
                }
                WeiboFriendShip.UsersBean user = new WeiboFriendShip.UsersBean();
                user.setName(contactName);
                user.setAvatar_hd(avatar);
                // The cleaned mobile number also serves as the user id, so a contact listed twice
                // with the same number gives two beans with equal ids.
                user.setId(Long.parseLong(phoneNumber));
                mUsers.add(user);
            }
            phoneCursor.close();
        }
        if (mUsers.size() > 0) {
            getThirdIds();//获取uids
        } else {
            mAdapter.onRefreshComplete(true);
        }
    }

    @Override
    protected void saveCount(int count) {
        SpUtil.saveSettings(mContext, "adresscount", count);
    }
}
