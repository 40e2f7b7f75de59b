/*
 * Applies the articles that NewsFetchTask posts, on the handler's thread. Code 0 prepends a
 * previous article and code 2 appends a next one. Code 1 records the share title and link and
 * starts InformationLoadTask for the current article. Cases 0 and 2 store the new neighbour id, so
 * the next fetch in that direction knows which article to ask for.
 */
package com.galtevia.reader.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtevia.model.Article;
import com.galtevia.reader.fragment.InformationFragment;

/**
 * 资讯页面消息处理器
 * 
 *
 */
final class InformationHandler extends Handler {
	final InformationActivity activity;
	InformationHandler(InformationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 0：上一篇，1：当前篇，2：下一篇
		switch (msg.what) {
		case 0:
			Article prev = (Article) msg.obj;
			if (prev != null) {
				activity.pagerAdapter.addItemFirst(prev);
				activity.prevNewsId = prev.getPrevId();
				activity.pager.setAdapter(activity.pagerAdapter);
				// The prepended article takes index 0, so moving to 1 keeps the article that was
				// showing before in view.
				activity.pager.setCurrentItem(1);
				InformationActivity.hideLoading(activity);
			}
			InformationFragment f1 = (InformationFragment) activity.fragments
					.get(1);
			f1.showWebView();
			break;
		case 1:
			Article info = (Article) msg.obj;
			activity.shareTitle = info.getTitle();
			activity.shareUrl = info.getShareUrl();
			Log.d("InformationActivity", "currentId = " + info.getPrevId());
			new InformationLoadTask(activity).execute(info);
			InformationActivity.hideLoading(activity);
			break;
		case 2:
			Article next = (Article) msg.obj;
			activity.nextNewsId = next.getNextId();
			activity.pagerAdapter.addItem(next);
			activity.pagerAdapter.notifyDataSetChanged();
			InformationActivity.hideLoading(activity);
			break;
		default:
			break;
		}
	}
}
