/*
 * Hosts a toolbar and a vertically scrolling list from a fixed layout, for other code to fill in
 * through the getters. The toolbar's navigation button closes the activity.
 */
package app.settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ViewUtils;

import com.ixletia.appcloner.R;

/**
  * Activity using the "activity_recycler_view" layout: a Toolbar whose
  * navigation button finishes the activity, and a RecyclerView presenting
  * its items as a vertically scrolling list.
  */
public class RecyclerViewActivity extends AppCompatActivity {

	/**
	 * All three fields are assigned in onCreate, so the getters return null before it runs.
	 */
	public Toolbar toolbar;
	public RecyclerView recyclerView;
	public LinearLayoutManager layoutManager;

	@Override
	public void onCreate ( @Nullable Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );

		setContentView ( R.layout.activity_recycler_view );

		toolbar = findViewById ( R.id.toolbar );

		toolbar.setNavigationOnClickListener ( new View.OnClickListener () {
			@Override
			public void onClick ( View view ) {
				finish (); }
		} );

		recyclerView = findViewById ( R.id.recycler_view );
		layoutManager = new LinearLayoutManager ( this );
		// A linear manager without further settings lays the items out vertically.
		recyclerView.setLayoutManager ( layoutManager );
	}

	public LinearLayoutManager getLayoutManager () {
		return layoutManager; }

	/**
	 * Hands the list's parent container and the view to the helper; the cast requires the layout
	 * to place the list inside a ViewGroup.
	 */
	public void addToParent ( View view ) {
		ViewUtils.addViewAfter (
				( ViewGroup ) recyclerView.getParent (),
				view ); }

	public RecyclerView getRecyclerView () {
		return recyclerView; }

	public Toolbar getToolbar () {
		return toolbar; }
}
