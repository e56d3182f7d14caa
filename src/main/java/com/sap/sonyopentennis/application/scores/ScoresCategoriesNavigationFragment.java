/*
 * Lists match categories and decides where a tap goes. With no ListItemClickListener registered,
 * it opens CompletedDetailsMatchActivity for the tapped category. With a listener registered, it
 * highlights the tapped row and forwards the position and id to the listener. Host activities read
 * categories by position through getCategoryAt.
 */
package com.sap.sonyopentennis.application.scores;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.application.fragments.BaseFragment;
import com.sap.sonyopentennis.common.CategoryLayoutView;

public class ScoresCategoriesNavigationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

  /**
   * Implemented by hosts that show the details next to the list; CompletedMatchActivity registers
   * itself as this listener.
   */
  public interface ListItemClickListener{
    void onListItemClick(int position, long id);
  }

  private CategoryLayoutView mCategoryListView;
  private ListItemClickListener mListItemClickListener;

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.frag_scores_completed_top_level, container, false);
    mCategoryListView = (CategoryLayoutView) root.findViewById(R.id.scores_match_category);
    // Row clicks come to this fragment, and onItemClick decides where each one goes.
    mCategoryListView.setItemClickListener(this);
    return root;
  }

  public CategoryLayoutView getCategoryListView(){
    return mCategoryListView;
  }

  public void setCategoryOnItemClickListener(ListItemClickListener onListItemClickListener) {
    mListItemClickListener = onListItemClickListener;
  }

  public ListItemClickListener getListItemClickListener() {
    return mListItemClickListener;
  }

  public String getCategoryAt(int i)
  {
    // The position indexes the categories as drawn, and each element is cast to String.
    return (String) mCategoryListView.getDrawCategories().get(i);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    if (getListItemClickListener() == null){
      // Phone
      Intent intent = new Intent(getActivity(), CompletedDetailsMatchActivity.class);
      String category = getCategoryAt(position);
      intent.putExtra(CompletedDetailsMatchActivity.KEY_CATEGORY, category);
      startActivity(intent);
    } else {
      // notifyDataSetChanged redraws the list, so the new highlight shows before the listener
      // reacts.
      mCategoryListView.getAdapter().setSelectedIndex(position);
      mCategoryListView.getAdapter().notifyDataSetChanged();
      getListItemClickListener().onListItemClick(position,id);
    }
  }

}
