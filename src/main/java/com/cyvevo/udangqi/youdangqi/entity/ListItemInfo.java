/*
 * Flattens items into one list of title rows and body rows. convert(List) groups the items by
 * getTitle into a LinkedHashMap, and then convert(Map) emits one title row per key followed by one
 * body row per item, each built by createItemInfo.
 */
package com.cyvevo.udangqi.youdangqi.entity;

import com.cyvevo.udangqi.youdangqi.interfaces.IListTitle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListItemInfo<T> {

    public static final int VIEW_TYPE_TITLE = 0;
    public static final int VIEW_TYPE_BODY = 1;

    /**
     * A title row carries only title, with t null, and a body row carries only t, with title null.
     */
    public int viewType;
    public T t;
    public String title;

    public static <T extends IListTitle> List<ListItemInfo<T>> convert(List<T> srcList) {
        // LinkedHashMap keeps each group where its title first appears and merges non-adjacent
        // items that share a title, so titles A, B, A give [title A, a1, a3, title B, b2].
        Map<String, List<T>> listMap = new LinkedHashMap<String, List<T>>();
        for (T ts : srcList) {
            List<T> tList = listMap.get(ts.getTitle());
            if (tList == null) {
                tList = new ArrayList<T>();
                listMap.put(ts.getTitle(), tList);
            }
            tList.add(ts);
        }
        return convert(listMap);

    }

    private static <T> ListItemInfo<T> createItemInfo(int viewType, T t, String title) {
        ListItemInfo<T> itemInfo = new ListItemInfo<T>();
        itemInfo.viewType = viewType;
        itemInfo.t = t;
        itemInfo.title = title;
        return itemInfo;
    }

    @Override
    public String toString() {
        return "ListItemInfo [viewType=" + viewType + ", title=" + title + ", t=" + t + "]";
    }

    public static <T> List<ListItemInfo<T>> convert(Map<String, List<T>> srcMap) {
        // An empty map gives an empty list, and a key mapped to an empty list still gives its
        // title row.
        List<ListItemInfo<T>> resultList = new ArrayList<ListItemInfo<T>>();
        Set<Map.Entry<String, List<T>>> entrySet = srcMap.entrySet();
        for (Map.Entry<String, List<T>> entry : entrySet) {
            resultList.add(createItemInfo(VIEW_TYPE_TITLE, null, entry.getKey()));
            List<T> targetList = entry.getValue();
            for (T t : targetList) {
                resultList.add(createItemInfo(VIEW_TYPE_BODY, t, null));
            }
        }
        return resultList;
    }
}
