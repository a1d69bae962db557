/*
 * Shows members from one of two bundled JSON assets and lets the user search them by name, party,
 * district or type. The screen starts with a choice of two buttons; either one loads its asset
 * into memberList and OriginalMemberList through initList and parseJsonMember, then swaps the
 * button panel for the list. Typing in the search box runs the adapter's Filter, which matches
 * against OriginalMemberList using the field chosen in the spinner and replaces memberList with
 * the matches. Button taps and spinner selections also count toward AdsManager's interstitial
 * display, and lifecycle events are forwarded to it.
 */
package app.obvitia.nepali.constitution;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConstituentMembers extends Activity {

    /**
     * memberList is what the adapter shows, and the filter replaces it wholesale;
     * OriginalMemberList keeps every parsed member as the source for each search.
     */
    ArrayList<memberBean> memberList = new ArrayList<ConstituentMembers.memberBean>();
    ArrayList<memberBean> OriginalMemberList = new ArrayList<ConstituentMembers.memberBean>();
    ListView mylist;
    Spinner searchCategory;
    EditText searchBox;
    /**
     * Used by the search box listener; initList assigns a fresh filter from the adapter after
     * loading.
     */
    Filter filter;
    MyCustomAdapter membersAdapter;
    LayoutInflater inflater;
    Button btn_2064, btn_2070;
    RelativeLayout optionLayout;
    LinearLayout listLayout;
    /**
     * Name search is used until the spinner reports a selection.
     */
    String categoryType = AppConstants.CATEGORY_TYPE_NAME;

    AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.constituent_member);

        mylist = (ListView) findViewById(R.id.listView1);
        searchCategory = (Spinner) findViewById(R.id.searchCategory_Sp);
        searchBox = (EditText) findViewById(R.id.et_search);
        optionLayout = (RelativeLayout) findViewById(R.id.optionLayout);
        listLayout = (LinearLayout) findViewById(R.id.listLayout);
        // The list stays hidden until a year button is pressed.
        listLayout.setVisibility(View.GONE);
        adsManager = new AdsManager(this, AppConstants.CONSTITUENT_MEMBER);
        btn_2064 = (Button) findViewById(R.id.btn_2064);
        btn_2070 = (Button) findViewById(R.id.btn_2070);

        readFromAsset("member2070.txt");

        // The adapter reads memberList through the field on each call, so when the filter
        // reassigns the list it takes effect on the next notify.
        membersAdapter = new MyCustomAdapter();
        filter = membersAdapter.getFilter();
        mylist.setAdapter(membersAdapter);

        btn_2064.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Loads the 2064 set from member.txt, then hides the button panel and shows the
                // list.
                initList("2064");
                listLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                adsManager.displayFullAds();
            }
        });

        btn_2070.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initList("2070");
                listLayout.setVisibility(View.VISIBLE);
                optionLayout.setVisibility(View.GONE);
                adsManager.displayFullAds();
            }
        });

        searchCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the category; the results already shown are not filtered again
                // until the search text changes.
                categoryType = searchCategory.getItemAtPosition(position).toString();
                adsManager.displayFullAds();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        searchBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread.
                filter.filter(s);
                System.out.println("Text Changed " + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("Text Changed after " + s);
            }
        });

    }

    /**
     * Any year other than 2064 loads member2070.txt. The parsed members are appended to both
     * lists, which are not cleared first.
     */
    private void initList(String year) {

        String jsonString = "";

        if (year.equalsIgnoreCase("2064"))
            jsonString = readFromAsset("member.txt");
        else
            jsonString = readFromAsset("member2070.txt");

        parseJsonMember(jsonString);
        membersAdapter.notifyDataSetChanged();

        filter = membersAdapter.getFilter();
    }

    /**
     * Returns the whole asset decoded with the default charset, or null if opening or reading
     * throws.
     */
    private String readFromAsset(String fileName) {
        String json = null;

        try {
            AssetManager manager = getAssets();
            InputStream input = manager.open(fileName);

            int size = input.available();

            byte[] buffer = new byte[size];
            new DataInputStream(input).readFully(buffer);
            input.close();

            json = new String(buffer);
        } catch (Exception e) {

        }

        return json;
    }

    /**
     * Expects a JSON array of objects with the keys Full Name, Party, Type and District. A missing
     * key or a malformed item throws JSONException, which ends parsing there and keeps the members
     * added before it.
     */
    private void parseJsonMember(String content) {

        try {
            System.out.println("Member String=" + content);
            JSONArray mainObj = new JSONArray(content);
            for (int i = 0; i < mainObj.length(); i++) {
                JSONObject eachItem = mainObj.getJSONObject(i);
                memberBean bean = new memberBean(eachItem.getString("Full Name"),
                        eachItem.getString("Party"), eachItem.getString("Type"), eachItem.getString("District"));
                // The same bean goes into both lists, so the two lists share the objects.
                memberList.add(bean);
                OriginalMemberList.add(bean);
                System.out.println("Members name is=" + eachItem.getString("Full Name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("Erron on parsing=" + e.getMessage());
        }

    }

    class MyCustomAdapter extends BaseAdapter implements Filterable {

        public MyCustomAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {

            return memberList.size();
        }

        /**
         * Returns the position itself rather than the member.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View myView = convertView;
            final ViewHolder holder;

            if (myView == null) {
                myView = inflater.inflate(R.layout.constituent_member_format, parent, false);
                holder = new ViewHolder();

                holder.name = (TextView) myView.findViewById(R.id.tv_member_name);
                holder.party = (TextView) myView.findViewById(R.id.tv_member_party);
                holder.district = (TextView) myView.findViewById(R.id.tv_member_district);
                holder.type = (TextView) myView.findViewById(R.id.tv_member_type);

                myView.setTag(holder);
            } else {
                holder = (ViewHolder) myView.getTag();
            }

            // Reads memberList at call time, so after filtering each position refers to the
            // filtered list.
            holder.name.setText(memberList.get(position).name);
            holder.party.setText(memberList.get(position).party);
            holder.type.setText(memberList.get(position).type);
            holder.district.setText(memberList.get(position).district);


            return myView;
        }

        /**
         * Each call builds a new Filter; its matching depends on categoryType as it stands when
         * performFiltering runs.
         */
        @Override
        public Filter getFilter() {

            Filter filter = new Filter() {

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // After this, memberList is the filtered list, or for an empty search a copy of
                    // the full list.
                    memberList = (ArrayList<memberBean>) results.values;

                    MyCustomAdapter.this.notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();

                    ArrayList<memberBean> FilteredArrayNames = new ArrayList<ConstituentMembers.memberBean>();

                    if (!FilteredArrayNames.isEmpty()) {
                        FilteredArrayNames.clear();
                    }

                    // Each search starts again from every member in OriginalMemberList, so deleting
                    // typed letters widens the results again. The copy is filtered here, on the
                    // worker thread, while memberList stays as the UI thread shows it.
                    ArrayList<memberBean> allMembers = new ArrayList<memberBean>(OriginalMemberList);

                    if (constraint != null) {
                        System.out.println("Filter here==" + categoryType + "==" + constraint.toString() + "==" + categoryType.equalsIgnoreCase(AppConstants.CATEGORY_TYPE_NAME));
                    }

                    if (constraint != null && constraint.length() != 0) {

                        // Lowercased once, so every comparison below against the lowercased fields
                        // ignores case.
                        constraint = constraint.toString().toLowerCase();
                        System.out.println("INside here111==" + constraint + "==" + allMembers.size());

                        for (int i = 0; i < allMembers.size(); i++) {

                            // District, party and type match by prefix, while name matches
                            // anywhere. Example: "kath" matches the district Kathmandu but not
                            // Lalitpur, and a name search for "an" matches any name with "an"
                            // inside it. A category text other than the four labels matches no
                            // one.
                            if (categoryType.equalsIgnoreCase(AppConstants.CATEGORY_TYPE_DISTRICT)) {
                                String districtName = allMembers.get(i).district;
                                if (districtName.toLowerCase().startsWith(constraint.toString())) {
                                    FilteredArrayNames.add(allMembers.get(i));
                                }
                            } else if (categoryType.equalsIgnoreCase(AppConstants.CATEGORY_TYPE_NAME)) {
                                String name = allMembers.get(i).name;

                                System.out.println("Inside here===" + name + "==" + constraint.toString());
                                if (name.toLowerCase().contains(constraint.toString())) {
                                    FilteredArrayNames.add(allMembers.get(i));
                                }
                            } else if (categoryType.equalsIgnoreCase(AppConstants.CATEGORY_TYPE_PARTY)) {
                                String partyName = allMembers.get(i).party;
                                if (partyName.toLowerCase().startsWith(constraint.toString())) {
                                    FilteredArrayNames.add(allMembers.get(i));
                                }
                            } else if (categoryType.equalsIgnoreCase(AppConstants.CATEGORY_TYPE_TYPE)) {
                                String typeName = allMembers.get(i).type;
                                if (typeName.toLowerCase().startsWith(constraint.toString())) {
                                    FilteredArrayNames.add(allMembers.get(i));
                                }
                            }
                        }

                        results.count = FilteredArrayNames.size();

                        System.out.println("Filter Result==" + results.count + "==" + FilteredArrayNames.size());

                        results.values = FilteredArrayNames;

                    } else {
                        // Returns the copy of the full set.
                        results.count = allMembers.size();
                        results.values = allMembers;
                    }

                    return results;
                }
            };
            return filter;
        }
    }

    /**
     * Caches the row's views in its tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {

        TextView name;
        TextView party;
        TextView district, type;
    }

    class memberBean {
        String name, party, type, district;

        public memberBean(String name, String party, String type, String district) {

            this.name = name;
            this.party = party;
            this.type = type;
            this.district = district;
        }
    }

    /**
     * Forwarded so the banners pause, resume and are destroyed along with the screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adsManager.onDestroy();
    }
}
