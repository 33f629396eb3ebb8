package unnamed;

import android.widget.TextView;

final class HelpViewHolder
{
  TextView questionIdView;
  TextView questionView;
  TextView answerView;
  final HelpListAdapter owner;
  
  private HelpViewHolder(HelpListAdapter paramHelpListAdapter)
  {
    owner = paramHelpListAdapter;
  }
  
  /**
   * The byte argument is ignored and only forwards to the private constructor.
   */
  HelpViewHolder(HelpListAdapter paramHelpListAdapter, byte paramByte)
  {
    this(paramHelpListAdapter);
  }
}
