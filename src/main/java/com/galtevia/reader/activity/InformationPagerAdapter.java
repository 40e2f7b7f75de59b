/*
 * Backs the article pager with a linked list of articles that grows at either end as neighbouring
 * articles arrive. addItem and addItemFirst ignore null and any article the list already contains.
 * getItem builds a fragment for an article and also records it in the activity's fragments list,
 * which the handlers read by index.
 */
package com.galtevia.reader.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galtevia.model.Article;
import com.galtevia.reader.fragment.InformationFragment;

import java.util.LinkedList;

final class InformationPagerAdapter extends FragmentStatePagerAdapter {
	final InformationActivity activity;
	private LinkedList<Article> items;
	
	public InformationPagerAdapter(InformationActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		items = new LinkedList<Article>();
	}
	
	public int getSize() {
		return items != null ? items.size() : 0;
	}
	
	public Article getItemAt(int pos) {
		return items.get(pos);
	}
	
	public void addItem(Article article) {
		if (article != null && !items.contains(article)) {
			items.add(article);
		}
	}
	
	public void addItemFirst(Article article) {
		if (article != null && !items.contains(article)) {
			items.addFirst(article);
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Fragment getItem(int position) {
		InformationFragment fragment = InformationFragment.newInstance(items.get(position));
		// Each call appends to fragments, so the list follows the order in which the pager asks
		// for items, not the article order.
		activity.fragments.add(fragment);
		return fragment;
	}
}
