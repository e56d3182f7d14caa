/*
 * Loads a bundled raw JSON resource of history statistics into static state shared by every
 * caller. That state is a map keyed by each item's Type, plus two lists that hold each item's
 * Title and Type in file order. loadFromRes must run before the getters return anything. It builds
 * a three-level tree of items, sub-items and person entries, then replaces all three static fields
 * together, with nulls whenever loading fails.
 */
package com.sap.sonyopentennis.parserhandlers;

import android.content.Context;

import com.sap.sonyopentennis.R;
import com.sap.sonyopentennis.data.HistoryStatsItem;
import com.sap.sonyopentennis.data.HistoryStatsSubItem;
import com.sap.sonyopentennis.data.PersonStatsItem;
import com.sap.sonyopentennis.util.Utils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryStatsJsonHandler
{
  /**
   * Only loadFromRes writes the three static fields, and it writes all of them together, so they
   * are either all null or all from the same load.
   */
  private static HashMap<String, HistoryStatsItem> HistoryStatsItems;
  /**
   * Runs parallel to HistoryStatsTypes: index i in both lists refers to the i-th item of the JSON
   * array.
   */
  private static List<String> HistoryStatsCategories;
  private static List<String> HistoryStatsTypes;


  public static boolean hasHistoryStats()
  {
    return (HistoryStatsItems != null);
  }


  public static HashMap<String, HistoryStatsItem> getHistoryStats()
  {
    return HistoryStatsItems;
  }


  public static List<String> getHistoryStatsCategories()
  {
    return HistoryStatsCategories;
  }


  /**
   * Returns null for a null or empty type, before a successful load, or when no item has that
   * type.
   */
  public static HistoryStatsItem getHistoryStatsItem(String type)
  {
    HistoryStatsItem ret = null;
    if (type != null && !type.isEmpty() && HistoryStatsItems != null && HistoryStatsItems.containsKey(type))
    {
      ret = HistoryStatsItems.get(type);
    }
    return ret;
  }


  /**
   * Returns null for a position outside 0 to size-1 or before a successful load; positions match
   * those of getHistoryStatsCategories.
   */
  public static String getHistoryStatsType(int position)
  {
    String ret = null;
    if (HistoryStatsTypes != null && position >= 0 && position < HistoryStatsTypes.size())
    {
      ret = HistoryStatsTypes.get(position);
    }
    return ret;
  }


  /**
   * Any exception, such as a missing HistoryStatsSubItems or PersonStatsItems array or a missing
   * sub-item Title, throws away the partial result. A null context or an empty resource also
   * leaves the results null. Because the static fields are assigned after the try block in every
   * case, a failed call clears data from an earlier successful one.
   */
  public static HashMap<String, HistoryStatsItem> loadFromRes(Context context)
  {
    HashMap<String, HistoryStatsItem> ret = null;
    List<String> categories = null;
    List<String> types = null;
    try {
      if (context != null)
      {
        InputStream is = context.getResources().openRawResource(R.raw.historystats);
        if (is != null)
        {
          String json = Utils.convertStreamToString(is);
          if (json != null && !json.isEmpty())
          {
            ret = new HashMap<String, HistoryStatsItem>();
            categories = new ArrayList<String>();
            types = new ArrayList<String>();
            JSONArray jHistoryStatsItems = new JSONArray(json);
            for (int i = 0; i < jHistoryStatsItems.length(); i ++)
            {
              JSONObject jHistoryStatsItem = jHistoryStatsItems.getJSONObject( i );
              // Title, Type and the four person fields are optional and stay null when absent,
              // while the sub-item arrays and sub-item titles are required.
              String title = null;
              if (jHistoryStatsItem.has("Title") )
              {
                title = jHistoryStatsItem.getString("Title");
              }
              String type = null;
              if (jHistoryStatsItem.has("Type") )
              {
                type = jHistoryStatsItem.getString("Type");
              }
              List<HistoryStatsSubItem> subItems = new ArrayList<HistoryStatsSubItem>();
              JSONArray jHistoryStatsSubItems = jHistoryStatsItem.getJSONArray("HistoryStatsSubItems");
              for (int j = 0; j < jHistoryStatsSubItems.length(); j ++)
              {
                JSONObject jHistoryStatsSubItem = jHistoryStatsSubItems.getJSONObject( j );
                String subtitle = jHistoryStatsSubItem.getString("Title");
                List<PersonStatsItem> personItems = new ArrayList<PersonStatsItem>();
                JSONArray jPersonItems = jHistoryStatsSubItem.getJSONArray("PersonStatsItems");
                for (int k = 0; k < jPersonItems.length(); k ++)
                {
                  JSONObject jPersonItem = jPersonItems.getJSONObject( k );
                  String name = null;
                  if (jPersonItem.has("Name") )
                  {
                    name = jPersonItem.getString("Name");
                  }
                  String year = null;
                  if (jPersonItem.has("Year") )
                  {
                    year = jPersonItem.getString("Year");
                  }
                  String winlose = null;
                  if (jPersonItem.has("WinLose") )
                  {
                    winlose = jPersonItem.getString("WinLose");
                  }
                  String stats = null;
                  if (jPersonItem.has("PersonStats") )
                  {
                    stats = jPersonItem.getString("PersonStats");
                  }
                  PersonStatsItem personStatsItem = new PersonStatsItem(name, year, winlose, stats);
                  personItems.add(personStatsItem);
                }
                HistoryStatsSubItem subitem = new HistoryStatsSubItem(subtitle, personItems);
                subItems.add(subitem);
              }
              HistoryStatsItem item = new HistoryStatsItem(title, type, subItems);
              // Items that share a Type overwrite each other in the map but both stay in the two
              // lists. An item without a Type is stored under the null key, which
              // getHistoryStatsItem never looks up.
              ret.put(type, item);
              categories.add(title);
              types.add(type);
            }
          }
        }
      }
    } catch (Exception e) {
      ret = null;
      categories = null;
      types = null;
    }
    HistoryStatsItems = ret;
    HistoryStatsCategories = categories;
    HistoryStatsTypes = types;
    return ret;
  }


}
