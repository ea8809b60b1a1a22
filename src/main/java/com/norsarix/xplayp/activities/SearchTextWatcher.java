/*
 * Re-runs the search on each text change. onTextChanged stores the full current text as the
 * activity's query, reloads the results and re-attaches the list click listener. The before and
 * after callbacks do nothing.
 */
package com.norsarix.xplayp.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher
  implements TextWatcher
{
  final LibrarySearchActivity activity;

  SearchTextWatcher(LibrarySearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    this.activity.query = s.toString();
    this.activity.reloadContent();
    this.activity.setListClickListener(this.activity.listView);
  }
}
