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

/**
 * Lists help questions. Each item map needs "help_question", "help_question_answer" and a numeric
 * "help_question_id".
 */
public final class HelpListAdapter
  extends BaseAdapter
{
  private Activity activity;
  private ArrayList<HashMap<String, String>> items;
  
  public HelpListAdapter(Activity paramActivity, ArrayList<HashMap<String, String>> paramArrayList)
  {
    activity = paramActivity;
    items = paramArrayList;
  }
  
  public final int getCount()
  {
    return items.size();
  }
  
  public final Object getItem(int paramInt)
  {
    // Joins question and answer with a hyphen, e.g. question "Why?" and answer "Because" give
    // "Why?-Because".
    return (String)((HashMap)items.get(paramInt)).get("help_question") + "-" + (String)((HashMap)items.get(paramInt)).get("help_question_answer");
  }
  
  public final long getItemId(int paramInt)
  {
    // Throws NumberFormatException when the id is missing or not an integer, so every item needs a
    // numeric id.
    return Integer.parseInt((String)((HashMap)items.get(paramInt)).get("help_question_id"));
  }
  
  /**
   * Recycled rows take their holder from the tag. Only newly inflated rows look up their views and
   * store the holder.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LayoutInflater localLayoutInflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    HelpViewHolder localHelpViewHolder;
    View localView;
    try
    {
      if (paramView != null)
      {
        localHelpViewHolder = (HelpViewHolder)paramView.getTag();
        localView = paramView;
      }
      else
      {
        localHelpViewHolder = new HelpViewHolder(this, (byte)0);
        localView = localLayoutInflater.inflate(R.layout.summary_help, null);
      }
    }
    catch (Exception localException)
    {
      return paramView;
    }
    // A freshly inflated row still needs its views looked up
    if (paramView == null)
    {
      try
      {
        localHelpViewHolder.questionView = ((TextView)localView.findViewById(R.id.tvHelpQuestion));
        localHelpViewHolder.questionIdView = ((TextView)localView.findViewById(R.id.tvHelpQuestionId));
        localHelpViewHolder.answerView = ((TextView)localView.findViewById(R.id.tvHelpAnswer));
        localView.setTag(localHelpViewHolder);
      }
      catch (Exception localException)
      {
        return localView;
      }
    }
    try
    {
      new HashMap();
      HashMap localHashMap = (HashMap)items.get(paramInt);
      localHelpViewHolder.questionView.setText((CharSequence)localHashMap.get("help_question"));
      localHelpViewHolder.questionIdView.setText((CharSequence)localHashMap.get("help_question_id"));
      localHelpViewHolder.answerView.setText((CharSequence)localHashMap.get("help_question_answer"));
    }
    catch (Exception localException) {}
    return localView;
  }
}
