/*
 * Shows help questions and answers from string maps keyed "help_question", "help_question_id" and
 * "help_question_answer". It inflates summary_help and reuses views through HelpViewHolder tags.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentavik.dating.fundate.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class HelpListAdapter
  extends BaseAdapter
{
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public HelpListAdapter(Activity hostActivity, ArrayList<HashMap<String, String>> rows)
  {
    activity = hostActivity;
    items = rows;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  /**
   * Joins question and answer with a dash; for example, "How?" and "Tap here" give "How?-Tap
   * here", and a missing key appears as "null".
   */
  public final Object getItem(int position)
  {
    return items.get(position).get("help_question") + "-" + items.get(position).get("help_question_answer");
  }
  
  /**
   * The id comes from parsing "help_question_id", so a missing or non-numeric value throws
   * NumberFormatException instead of falling back to the position.
   */
  public final long getItemId(int position)
  {
    return Integer.parseInt(items.get(position).get("help_question_id"));
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    LayoutInflater inflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    HelpViewHolder holder;
    View rowView;
    try
    {
      if (convertView != null)
      {
        holder = (HelpViewHolder)convertView.getTag();
        rowView = convertView;
      }
      else
      {
        holder = new HelpViewHolder(this, (byte)0);
        rowView = inflater.inflate(R.layout.summary_help, null);
      }
    }
    catch (Exception e)
    {
      // A tag that is not a HelpViewHolder makes the cast throw, and the recycled view is returned
      // unbound.
      return convertView;
    }
    // A freshly inflated row still needs its views looked up
    if (convertView == null)
    {
      try
      {
        holder.questionView = ((TextView)rowView.findViewById(R.id.tvHelpQuestion));
        holder.questionIdView = ((TextView)rowView.findViewById(R.id.tvHelpQuestionId));
        holder.answerView = ((TextView)rowView.findViewById(R.id.tvHelpAnswer));
        rowView.setTag(holder);
      }
      catch (Exception e)
      {
        return rowView;
      }
    }
    try
    {
      HashMap<String, String> row = items.get(position);
      holder.questionView.setText(row.get("help_question"));
      // The question id is shown as text too, taken from the same key that getItemId parses.
      holder.questionIdView.setText(row.get("help_question_id"));
      holder.answerView.setText(row.get("help_question_answer"));
    }
    catch (Exception e) {}
    return rowView;
  }
}
