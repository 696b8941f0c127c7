/*
 * Looks up a city's details by keyword on a background thread and caches a successful result as
 * the app-wide selected city. doInBackground posts the keyword, parses the reply with Gson and
 * returns its data. onPostExecute runs on the main thread and stores it only when it is non-null.
 */
package com.melratia.www.service;

import android.os.AsyncTask;

import com.melratia.www.domain.City;
import com.melratia.www.domain.response.LocateCityContainer;
import com.melratia.www.util.ApplicationParams;
import com.melratia.www.util.HttpUtils_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetLocateCityDetailTask extends AsyncTask<String, Void, City> {

    @Override
    protected City doInBackground(String... params) {
        List<NameValuePair> _pairs = new ArrayList<NameValuePair>();
        // execute must be given the keyword as its first argument; with no arguments params[0]
        // throws ArrayIndexOutOfBoundsException.
        _pairs.add(new BasicNameValuePair("keyword", params[0]));
        String respString = HttpUtils_2.doPostMethod(ApplicationParams.api_url_locate_city_get_detail, _pairs);
        LocateCityContainer result = null;

        try {
            Gson gson = new Gson();
            result = gson.fromJson(respString, LocateCityContainer.class);
        } catch (Exception e) {
        }
        // An empty or unparseable reply yields null here, which leaves
        // ApplicationParams.selectedCity at its previous value.
        if (result == null) {
            return null;
        } else {
            return result.getData();
        }
    }

    @Override
    protected void onPostExecute(City city) {
        super.onPostExecute(city);
        // 缓存
        if (city != null) {
            ApplicationParams.selectedCity = city;
        }
    }
}
