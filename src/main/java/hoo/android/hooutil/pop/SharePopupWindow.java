/*
 * A share popup that only stores the ShareModel passed to setData; it registers no clickable
 * views, ignores clicks and never reads the stored model.
 */
package hoo.android.hooutil.pop;

import android.content.Context;
import android.view.View;

import hoo.android.hooutil.model.ShareModel;

public class SharePopupWindow extends HBasePop {
    private ShareModel mShareModel;

    public SharePopupWindow(Context context) {
        super(context);
        this.mContext = context;

    }

    public void setData(ShareModel shareModel) {
        this.mShareModel = shareModel;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setTagAndListener() {
    }
}
