/*
 * Shows one article's HTML content in a WebView. newInstance puts the article into the arguments
 * bundle, and onCreate reads it back. onActivityCreated sets the WebView to single-column layout
 * with no zoom and loads the content. On destroy the fragment removes itself from the host
 * InformationActivity's fragments collection and clears the WebView's cache.
 */
package com.galtevia.reader.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galtevia.model.Article;
import com.galtevia.reader.R;
import com.galtevia.reader.activity.InformationActivity;

/**
 * 文章详细内容页面
 * 
 */
public class InformationFragment extends Fragment {

	/** 界面元素 */
	private Article information;
	private WebView webView;
	
	private boolean loaded = false;

	/**
	 * The article travels as a Serializable argument, which the framework keeps when it recreates
	 * the fragment, so onCreate can read it back.
	 */
	public static InformationFragment newInstance(
			Article article) {
		InformationFragment informationFragment = new InformationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Information", article);
		informationFragment.setArguments(bundle);
		return informationFragment;
	}

	public void showWebView() {
		webView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		webView = (WebView) getView().findViewById(R.id.my_webView);
		WebSettings webset = webView.getSettings();
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		webset.setSupportZoom(false);
		webset.setBuiltInZoomControls(false);
		if (information != null) {
			// The article's content is loaded as the page's HTML. Nothing loads when
			// there is no article.
			webView.loadData(information.getContent(), "text/html; charset=UTF-8",
					"utf-8");
			webView.getSettings().setDefaultTextEncodingName("utf-8");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created through newInstance; without arguments, getArguments
		// returns null and this line throws.
		information = (Article) getArguments().getSerializable("Information");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.fragement_information,
				null);
		return contentView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The host must be an InformationActivity, or the cast throws.
		InformationActivity activity = ((InformationActivity) getActivity());
		activity.fragments.remove(this);
		// Passing false clears only the in-memory cache and keeps the disk files.
		if (webView != null)
			webView.clearCache(false);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
