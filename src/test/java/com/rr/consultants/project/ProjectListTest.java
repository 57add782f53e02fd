package com.rr.consultants.project;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.rr.consultants.AppTest;
import com.rr.consultants.R;
import com.rr.consultants.base.MainDrawerActivity;

import android.content.Intent;

import com.rr.consultants.projectdetails.ProjectDetailsActivity;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProjectListTest extends AppTest {

    /** Opens drawer item 1 (Projects) the way the user does and waits for the first page of rows. */
    static RecyclerView openProjects(final MainDrawerActivity drawer) throws Exception {
        ListView items = (ListView) drawer.findViewById(R.id.left_drawer);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        items.getChildAt(2).findViewById(R.id.ll_drawer_cell).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView rv = list(drawer);
                return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
            }
        });
        RecyclerView rv = list(drawer);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static RecyclerView list(MainDrawerActivity drawer) {
        Fragment f = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!(f instanceof ProjectListFragment) || f.getView() == null) {
            return null;
        }
        return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
    }

    /** The list row that shows the given project name. */
    static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(name)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name + " in " + texts(rv));
    }

    @Test
    public void tappingARowShowsTheProjectDetailsAndItsConfigurations() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        row(rv, "Skyline Heights").findViewById(R.id.fl_bg1).performClick();
        Intent details = nextStarted();
        assertEquals(ProjectDetailsActivity.class.getName(), details.getComponent().getClassName());
        final ProjectDetailsActivity screen = start(ProjectDetailsActivity.class, details);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                ListView configs = (ListView) screen.findViewById(R.id.lv_config);
                return configs != null && configs.getAdapter() != null;
            }
        });
        View root = screen.getWindow().getDecorView();
        root.measure(0, 0);
        root.layout(0, 0, 1080, 1920);
        List<String> shown = texts(root);
        System.out.println("details: " + shown);
        assertTrue(shown.toString(), shown.contains("Skyline Heights"));
        ListView configs = (ListView) screen.findViewById(R.id.lv_config);
        assertEquals(2, configs.getAdapter().getCount());
    }

    @Test
    public void drawerOpensTheProjectListFromTheServer() throws Exception {
        MainDrawerActivity drawer = loggedIn();
        RecyclerView rv = openProjects(drawer);
        List<String> shown = texts(rv);
        System.out.println("projects: " + shown);
        assertTrue(shown.toString(), shown.contains("Skyline Heights"));
        assertTrue(shown.toString(), shown.contains("Green Meadows"));
    }
}
