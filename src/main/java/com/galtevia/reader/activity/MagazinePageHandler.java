/*
 * Receives the result that MagazinePageLoader posts with code 100. When the result holds a
 * non-empty item list, it sets the page count, issue name, tag and title, then rebuilds the pager.
 * Any other code, a null object or an empty list changes nothing.
 */
package com.galtevia.reader.activity;

import android.os.Handler;
import android.os.Message;

import com.galtevia.reader.R;

final class MagazinePageHandler extends Handler {
	final MagazinePageAcitivity activity;
	MagazinePageHandler(MagazinePageAcitivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			if (msg.obj != null) {
				if (msg.obj instanceof MagazinePageResult) {
					MagazinePageResult result = (MagazinePageResult) msg.obj;
					if (result.items != null && !result.items.isEmpty()) {
						activity.pagerCount = result.info.getPageCount();
						activity.issueName = result.items.get(0).getIssueName();
						// 名称较长时只取括号内的部分; a name without them is kept whole
						if (activity.issueName.length() > 4) {
							int index1 = activity.issueName.indexOf("(");
							int index2 = activity.issueName.indexOf(")");
							// For example, "ABCD(EF)" gives the tag "EF"; a name with no ")" is
							// kept whole, and one with ")" but no "(" gives the part before ")".
							activity.issueTag = index2 > index1 ? activity.issueName.substring(index1 + 1, index2) : activity.issueName;
						} else {
							activity.issueTag = activity.issueName;
						}
						activity.titleText.setText(activity.getResources().getString(R.string.app_name) + "-"
								+ activity.issueTag);
						// A new adapter is built for every result, before setupPager and
						// hideProgress run.
						activity.pagerAdapter = new MagazinePageAdapter(activity, activity.getSupportFragmentManager());
						activity.setupPager();
						activity.hideProgress();
					}
				}
			}
			break;
		}
	}
}
