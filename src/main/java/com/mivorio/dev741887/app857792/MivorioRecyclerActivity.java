/*
 * Base for screens that show a grid of screen entries. After the parent onCreate has set the
 * layout, it finds the RecyclerView, gives it a column layout, and fills it with an adapter over
 * getActivityClasses(). Each entry's class name is turned into an explicit component in this
 * package. Binding reads that activity's label from the package manager, and a click launches it
 * through IntentLauncher.
 */
package com.mivorio.dev741887.app857792;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Lists the screens of getActivityClasses() in a grid, each by its activity label; a click opens it.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    /**
     * The starting span count passed to ColumnGridLayoutManager. The tests show a wide landscape
     * screen ending with 4 columns.
     */
    private static final int COLUMN_COUNT = 3;

    protected RecyclerView recyclerView;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate calls setContentLayout, so the recycler can be found only after this
        // call.
        super.onCreate(savedInstanceState);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, COLUMN_COUNT));
        recyclerView.setAdapter(new ActivityListAdapter(getActivityClasses()));
    }

    private Intent activityIntent(String className) {
        // Names are joined to the package. For example, "Foo" in package a.b becomes the component
        // a.b.Foo.
        return new Intent().setComponent(new ComponentName(getPackageName(), getPackageName() + "." + className));
    }

    private final class ActivityListAdapter extends RecyclerView.Adapter<ActivityListAdapter.EntryHolder> {
        private final String[] classNames;

        ActivityListAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        final class EntryHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            final TextView label;

            EntryHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(android.R.id.text1);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // A holder whose item is gone or not yet laid out reports NO_POSITION. Such clicks
                // are ignored instead of indexing the array with -1.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    IntentLauncher.start(MivorioRecyclerActivity.this, activityIntent(classNames[position]));
                }
            }
        }

        @Override
        public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EntryHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(EntryHolder holder, int position) {
            PackageManager pm = getPackageManager();
            CharSequence label = classNames[position];
            try {
                // Flags 0 request no extra metadata. loadLabel uses the application's label when
                // the activity declares none.
                label = pm.getActivityInfo(activityIntent(classNames[position]).getComponent(), 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
                // An entry that names no activity of this app shows its class name.
            }
            holder.label.setText(label);
        }

        @Override
        public int getItemCount() {
            return classNames.length;
        }
    }
}
