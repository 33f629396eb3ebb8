/*
 * Caches the question, id and answer TextViews of a summary_help row for HelpListAdapter.
 */
package unnamed;

import android.widget.TextView;

final class HelpViewHolder
{
  TextView questionIdView;
  TextView questionView;
  TextView answerView;
  final HelpListAdapter owner;
  
  private HelpViewHolder(HelpListAdapter adapter)
  {
    owner = adapter;
  }
  
  HelpViewHolder(HelpListAdapter adapter, byte marker)
  {
    this(adapter);
  }
}
