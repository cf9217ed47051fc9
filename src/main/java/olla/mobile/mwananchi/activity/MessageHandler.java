/*
 * Routes MainActivity's handler messages by their what code. Code 1 reloads a section from the
 * database by index, 0 opens a category and selects its tab, and 4 opens a section and selects its
 * tab. Code 2 shows a delivered article list in a new ArticleListFragment, and 3 shows the
 * no-items dialog. FetchArticlesTask sends 1 and 3 and LoadCategoryTask sends 2 and 4, so a fetch
 * leads to a reload, which in turn leads to a list fragment or a section switch. Returning false
 * lets the Handler also run its own handleMessage.
 */
package olla.mobile.mwananchi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.Locale;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.model.Category;
import olla.mobile.mwananchi.model.Section;

class MessageHandler implements Handler.Callback {
    final MainActivity activity;

    MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Logger.d("test", "msg.what=" + msg.what);

        switch (msg.what) {
            case 1:
                // reload the articles of the section with the given index
                int sectionNumber = msg.getData().getInt("section_number");
                // sectionNumber indexes groups directly, so it must be a valid index or this
                // throws.
                new LoadCategoryTask(activity).execute(Section.fromKey(MainActivity.groups[sectionNumber].toLowerCase(Locale.getDefault())));
                break;

            case 0:
                // select the section matching the given category
                Bundle data = msg.getData();
                // The Bundle must hold a Category under the Category class name. getSerializable
                // yields null if it is absent.
                Category category = (Category) data.getSerializable(Category.class.getName());
                activity.loadCategory(category);

                // Labels are compared case-insensitively against the categories array. Every
                // matching index is selected in turn, so with duplicates the last match stays
                // selected.
                for (int i = 0, len = MainActivity.categories.length; i < len; i++){
                    if (MainActivity.categories[i].equalsIgnoreCase(category.getLabel())){
                        activity.getSupportActionBar().setSelectedNavigationItem(i);
                    }
                }
                break;

            case 4:
                // select the section that has no stored articles
                data = msg.getData();
                Section section = (Section) data.getSerializable(Section.class.getName());
                activity.loadGroup(section);

                // Section keys are matched against group names ignoring case, the reverse of the
                // lowercased lookup in case 1.
                for (int i = 0, len = MainActivity.groups.length; i < len; i++){
                    if (MainActivity.groups[i].equalsIgnoreCase(section.getKey())){
                        activity.getSupportActionBar().setSelectedNavigationItem(i);
                    }
                }
                break;

            case 2:
                // show the loaded articles in a new list fragment
                data = msg.getData();
                ArrayList<Article> articles = data.getParcelableArrayList(Article.class.getName());
                ArticleListFragment articleListFragment = new ArticleListFragment();
                Bundle arg = new Bundle();
                // The section index comes from the activity's current selection, not from the
                // message.
                arg.putInt("section_number", activity.selectedPosition);
                arg.putParcelableArrayList(Article.class.getName(), articles);
                articleListFragment.setArguments(arg);
                // Replaces whatever fragment is in the container, so the previous section's list
                // is dropped.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, articleListFragment).commit();
                break;

            case 3:
                // Sent by FetchArticlesTask when a fetch for a non-first section returned nothing.
                activity.showNoItemDialog();
                break;
        }

        return false;
    }
}
