/*
 * Shows one of three marketing-engine screens, chosen by the intent's "Module" extra, and passes
 * it the matching record. onCreate sets the layout, calls loadData to read the module name and
 * take the first item of that module's parcelable list, then replaces content_frame with the
 * property, project or enquiry fragment. The getters expose those loaded values and a holder
 * created with the activity. Only the field for the chosen module is set; the other two stay null.
 */
package com.rr.consultants.marketengine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rr.consultants.R;
import com.rr.consultants.base.BaseActivity;
import com.rr.consultants.base.BaseFragment;
import com.rr.consultants.enquiry.EnquiryDataProvider;
import com.rr.consultants.model.Enquiry;
import com.rr.consultants.model.Project;
import com.rr.consultants.model.Property;
import com.rr.consultants.model.RMarketHolder;
import com.rr.consultants.project.ProjectDataProvider;
import com.rr.consultants.property.dataprovider.PropertyDataItem;
import com.rr.consultants.property.dataprovider.PropertyDataProvider;
import com.rr.consultants.utils.Utils;

import java.util.ArrayList;

public class MarketEnguineActivity extends BaseActivity {
	private FragmentManager fm;
	private RMarketHolder Holder = new RMarketHolder();
	private String ModuleName = "";
	private Property property;
	private Project project;
	private Enquiry enquiry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marketing_enguine_activity);
		fm = getSupportFragmentManager();
		// Must run before the branch below, which reads ModuleName; without it ModuleName stays ""
		// and no fragment is added.
		loadData();
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.marketing_engine));
		}
		BaseFragment fragment;
		FragmentTransaction transaction;
		// ModuleName may be null when the intent carries no "Module" extra
		if ("Property".equalsIgnoreCase(ModuleName)) {
			fragment = new MarketEnginePropertyFragment();
			transaction = fm.beginTransaction();
			// replace removes whatever fragment content_frame already holds, so only one module
			// screen is shown at a time.
			transaction.replace(R.id.content_frame, fragment);
			transaction.commit();
		} else if ("Project".equalsIgnoreCase(ModuleName)) {
			fragment = new MarketEngineProjectFragment();
			transaction = fm.beginTransaction();
			transaction.replace(R.id.content_frame, fragment);
			transaction.commit();
		} else if ("Enquiry".equalsIgnoreCase(ModuleName)) {
			fragment = new MarketEngineEnquiryFragment();
			transaction = fm.beginTransaction();
			transaction.replace(R.id.content_frame, fragment);
			transaction.commit();
		}
	}

	private void loadData() {
		ArrayList<PropertyDataItem> _propertyList;
		ArrayList<Project> _projectList;
		ArrayList<Enquiry> enquiryList;
		// Overwrites the "" initial value; getStringExtra gives null when the extra is absent, and
		// then no branch below matches.
		ModuleName = getIntent().getStringExtra("Module");
		if (Utils.isNotEmpty(ModuleName)
				&& ModuleName.equalsIgnoreCase("Property")) {
			_propertyList = getIntent().getParcelableArrayListExtra(PropertyDataProvider.DETAIL_KEY);
			if (Utils.isNotEmpty(_propertyList)) {
				// Only the first list item is used. For properties the model comes from the
				// PropertyDataItem wrapper, while the project and enquiry lists carry the model
				// directly.
				property = _propertyList.get(0).getProperty();
			}
		} else if (Utils.isNotEmpty(ModuleName)
				&& ModuleName.equalsIgnoreCase("Project")) {
			_projectList = getIntent().getParcelableArrayListExtra(ProjectDataProvider.DETAIL_KEY);
			if (Utils.isNotEmpty(_projectList)) {
				project = _projectList.get(0);
			}
		} else if (Utils.isNotEmpty(ModuleName)
				&& ModuleName.equalsIgnoreCase("Enquiry")) {
			enquiryList = getIntent().getParcelableArrayListExtra(EnquiryDataProvider.DETAIL_KEY);
			if (Utils.isNotEmpty(enquiryList)) {
				enquiry = enquiryList.get(0);
			}
		}
	}

	public RMarketHolder getRMarketHolder() {
		return Holder;
	}

	public Property getPropertyObject() {
		return property;
	}

	public Project getProjectObject() {
		return project;
	}

	public Enquiry getEnquiryObject() {
		return enquiry;
	}
}
