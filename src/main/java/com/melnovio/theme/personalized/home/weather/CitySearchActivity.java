package com.melnovio.theme.personalized.home.weather;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.CityLocation;
import com.melnovio.theme.personalized.home.CitySearch;
import com.melnovio.theme.personalized.home.CitySearchResults;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SavedCity;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.ToastUtils;
import com.melnovio.theme.personalized.home.WeatherCallback;
import com.melnovio.theme.personalized.home.WeatherQuery;
import com.melnovio.theme.personalized.home.WeatherResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Searches cities by name on the weather server as the user types; tapping a result queries its
 * weather, saves it as a city and closes. Cities already saved are left out of the results.
 */
public class CitySearchActivity extends AppCompatActivity {

    static final class SearchState {
        boolean pending;
    }

    final SearchState searchState = new SearchState();
    CitySearch searchRequest;
    ResultsAdapter resultsAdapter;
    private EditText searchBox;
    private TextView statusView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_city_search);
        searchBox = (EditText) findViewById(R.id.city_search_input);
        statusView = (TextView) findViewById(R.id.city_search_status);
        ListView list = (ListView) findViewById(R.id.city_search_results);
        resultsAdapter = new ResultsAdapter(this);
        list.setAdapter(resultsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addCity(resultsAdapter.getItem(position));
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    void search(String keyword) {
        if (searchRequest != null) {
            searchRequest.cancel();
            searchRequest = null;
        }
        if (TextUtils.isEmpty(keyword)) {
            searchState.pending = false;
            resultsAdapter.clear();
        } else {
            searchState.pending = true;
            searchRequest = new CitySearch(keyword, new CitySearchCallback(this));
            searchRequest.execute();
        }
        updateStatus();
    }

    /** "Searching…" while a search runs, "No city found" after one that found nothing. */
    void updateStatus() {
        if (searchState.pending) {
            statusView.setText(R.string.weather_city_searching);
            statusView.setVisibility(View.VISIBLE);
        } else if (resultsAdapter.getCount() == 0 && searchBox.length() > 0) {
            statusView.setText(R.string.weather_city_not_found);
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }
    }

    void addCity(CityLocation city) {
        new WeatherQuery(city.code, new WeatherCallback() {
            @Override
            public void onResult(final boolean success, final WeatherResponse response) {
                if (!success) {
                    ToastUtils.showToast(R.string.weather_city_add_failed);
                    return;
                }
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        getContentResolver().insert(WeatherDataProvider.CITIES_URI,
                                new SavedCity(response, false).toContentValues());
                        // Closed once the city is stored, so the detail shows it on return.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                });
            }
        }).execute();
    }

    static final class ResultsAdapter extends BaseAdapter {
        private final CitySearchActivity activity;
        private final List<CityLocation> cities = new ArrayList<>();

        ResultsAdapter(CitySearchActivity activity) {
            this.activity = activity;
        }

        void showResults(CitySearchResults results) {
            ThreadUtils.execute(new CitySearchTask(this, results));
        }

        void clear() {
            cities.clear();
            notifyDataSetChanged();
        }

        void setCities(List<CityLocation> list) {
            cities.clear();
            cities.addAll(list);
            notifyDataSetChanged();
            activity.updateStatus();
        }

        /** The cities whose code is not saved yet; read off the main thread. */
        List<CityLocation> excludeSaved(List<CityLocation> found) {
            Set<String> saved = new HashSet<>();
            Cursor cursor = activity.getContentResolver().query(WeatherDataProvider.CITIES_URI,
                    new String[]{"queryId"}, null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        saved.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
            }
            List<CityLocation> result = new ArrayList<>();
            for (CityLocation city : found) {
                if (!saved.contains(city.code)) {
                    result.add(city);
                }
            }
            return result;
        }

        @Override
        public int getCount() {
            return cities.size();
        }

        @Override
        public CityLocation getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : activity.getLayoutInflater().inflate(R.layout.weather_city_search_item, parent, false));
            view.setText(getItem(position).name);
            return view;
        }
    }
}
