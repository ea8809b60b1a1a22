package com.norsarix.xplayp.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reruns the search on every edit, with no delay between keystrokes.
 */
final class SearchTextWatcher
  implements TextWatcher
{
  final LibrarySearchActivity activity;

  SearchTextWatcher(LibrarySearchActivity paramLibrarySearchActivity)
  {
    this.activity = paramLibrarySearchActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    String str = paramCharSequence.toString();
    // The current text becomes the query, and it can be empty after the field is cleared.
    this.activity.query = str;
    this.activity.reloadContent();
    this.activity.setListClickListener(this.activity.listView);
  }
}
