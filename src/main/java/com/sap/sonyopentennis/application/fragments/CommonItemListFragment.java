/*
 * Fragment wrapping a single ListView whose adapter, click listener and optional footer may be set
 * before or after the view exists. Each setter stores the value and applies it at once if the list
 * is already built. createView applies stored values in the order the list needs.
 */
package com.sap.sonyopentennis.application.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.IconSapListener;

public class CommonItemListFragment extends BaseFragment{

	private ListView mListView;

	private AdapterView.OnItemClickListener mItemClickListener;
	private ListAdapter mListAdapter;
	private View footer;


	public void setListAdapter(ListAdapter adapter){
		mListAdapter = adapter;

		if (mListView != null){
			mListView.setAdapter(adapter);
		}

	}

	public void addFooterView(Context context, int footerLayoutId){
		// mListView serves only as the parent for layout parameters and is null if called before
		// createView. Any click on the footer goes to an IconSapListener, and the footer row is
		// not selectable.
		footer = LayoutInflater.from(context).inflate(footerLayoutId, mListView, false);
		footer.setOnClickListener(new IconSapListener(context));

		if (mListView != null){
			// The adapter is detached and reattached around addFooterView so the list wraps it
			// again with the new footer included.
			mListView.setAdapter(null);
			mListView.addFooterView(footer, null, false);
			mListView.setAdapter(mListAdapter);
		}

	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mItemClickListener = listener;

		if (mListView != null){
			mListView.setOnItemClickListener(listener);
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_list_simple, container, false);
		mListView = (ListView) root.findViewById(android.R.id.list);

		// NOTE: Ordering is important here,
		// - footer must be added before adapter
		// - adapter must be added before item click listener

		if (footer != null){
			mListView.addFooterView(footer, null, false);
		}

		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(mItemClickListener);

		return root;
	}

}
