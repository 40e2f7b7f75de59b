package com.galtevia.reader.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.galtevia.model.Book;

final class MagazinePageHandler extends Handler {
	final MagazinePageFragment fragment;

	MagazinePageHandler(MagazinePageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what) {
		// Sent by MagazinePageLoader. A null or empty pages list shows nothing; otherwise its first
		// element fills the title, text and image.
		case 100:
			if (msg.obj != null && msg.obj instanceof MagazinePageData) {
				MagazinePageData mData = (MagazinePageData)msg.obj;
				if (mData.pages != null && !mData.pages.isEmpty()) {
					fragment.titleView.setText(((Book) mData.pages.get(0)).getPageTitle());
					fragment.contentView.setText(Html.fromHtml(((Book) mData.pages.get(0)).getContent()));
					// Together with countView, this reads as "current/total".
					fragment.currentPageView.setText(new StringBuilder().append(mData.page.getCurrentPage()).append("/").toString());
					fragment.countView.setText(new StringBuilder().append(mData.page.getPageCount()).toString());
					fragment.imageFetcher.loadImage(((Book) mData.pages.get(0)).getCoverUrl(), fragment.pageImage);
					fragment.viewLayout.setVisibility(View.VISIBLE);
					// The progress stops only once the first content is shown.
					MagazinePageFragment.hideProgress(fragment);
				}
			}
			break;
		}
	}
}
