/*
 * Opens BlogDetailActivity for a blog row after copying the row's user id and blog id into static
 * AppSettings fields.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.rentavik.dating.activity.BlogDetailActivity;

final class BlogDetailClickListener
  implements View.OnClickListener
{
  final TopBloggerAdapter owner;
  final TextView userIdView;
  final TextView blogIdView;
  
  BlogDetailClickListener(TopBloggerAdapter owner, TextView userIdView, TextView blogIdView)
  {
    this.owner = owner;
    this.userIdView = userIdView;
    this.blogIdView = blogIdView;
  }
  
  /**
   * Both ids are read from the TextViews at click time, so they match what the row shows then;
   * non-numeric text throws NumberFormatException before the activity starts.
   */
  public final void onClick(View view)
  {
    AppSettings.selectedItemId = Integer.parseInt(userIdView.getText().toString());
    AppSettings.selectedBlogId = Integer.parseInt(blogIdView.getText().toString());
    owner.activity.startActivity(new Intent(owner.activity, BlogDetailActivity.class));
  }
}
