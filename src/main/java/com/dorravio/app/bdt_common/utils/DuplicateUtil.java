/*
 * List helpers for NotificationBean and plain lists: a newest-first sort by the bean's time string
 * and three ways to drop duplicates. The two nested-loop versions edit and return the same list,
 * keeping the first occurrence of each value. removeDuplicateWithOrder builds a new list and
 * leaves its input untouched.
 */
package com.dorravio.app.bdt_common.utils;

import com.dorravio.app.bdt_common.db.NotificationBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DuplicateUtil {

    /**
     * 红点消息排序
     */
    public static void ListSort(List<NotificationBean> listBeans) {
        Collections.sort(listBeans, new Comparator<NotificationBean>() {
            @Override
            public int compare(NotificationBean lhs, NotificationBean rhs) {
                // Time text must match "yyyy-MM-dd HH:mm:ss". A value that fails to parse makes
                // the pair compare as equal (0). A later time gets the negative result, so later
                // times sort first.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {

                    Date date1 = sdf.parse(lhs.getTime());
                    Date date2 = sdf.parse(rhs.getTime());

                    if (date1.getTime() < date2.getTime()) {
                        return 1;
                    } else if (date1.getTime() > date2.getTime()) {
                        return -1;
                    } else {
                        return 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }
        });
    }

    //根据场景值去重
    public static List<NotificationBean> removeDupliByNotificaType(List<NotificationBean> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            // j runs from the end down to i+1, so removing index j never shifts an element not yet
            // compared. For each i, every later item with an equal notificaType is removed, giving
            // O(n²) comparisons.
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getNotificaType().equals(list.get(i).getNotificaType())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    /**
     * Same in-place scheme, comparing whole elements with equals.
     */
    public static List removeDuplicate(List list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).equals(list.get(i))) {
                    list.remove(j);
                }
            }
        }
        return list;
    }


    //list去重 保证了顺序
    public static List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            // Set.add returns false for an element already seen (by equals and hashCode), so [a,
            // b, a, c, b] becomes [a, b, c].
            if (set.add(element))
                newList.add(element);
        }

        return newList;

    }


}
