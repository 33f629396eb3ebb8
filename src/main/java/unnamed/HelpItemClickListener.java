/*
 * Item click handler for the help list. It treats the clicked item as a String question and passes
 * it to HelpActivity.showAnswer.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.rentavik.dating.activity.HelpActivity;

public final class HelpItemClickListener
    implements AdapterView.OnItemClickListener
{
    final HelpActivity activity;

    public HelpItemClickListener(HelpActivity helpActivity)
    {
        activity = helpActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        String question = (String)HelpActivity.getHelpList(activity).getItemAtPosition(position);
        HelpActivity.showAnswer(activity, question);
    }
}
