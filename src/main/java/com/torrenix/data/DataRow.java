/*
 * Holds one record as two parallel arrays, where keys[i] names values[i]; populate fills them from
 * matching key and value lists. Lookups go through indexOfKey, and getValue turns every lookup
 * failure into an empty string. compareTo orders rows by the trimmed value under the key chosen
 * with setSortKey, so a list of rows can be sorted on any column.
 */
package com.torrenix.data;

import java.io.Serializable;
import java.util.ArrayList;

public class DataRow implements Serializable , Comparable{
    public static final String CLASS_NAME = DataRow.class.getName();
    
    public String[] keys;
    public String[] values;


    private String sortKey = "";

    // The key whose values compareTo orders rows by.
    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
    

    // Returns the index of the last matching key, or -1 if none matches
    public int indexOfKey(String key)
    {
        int idx = -1;
        int i = 0;
        // Throws NullPointerException if populate has not run yet, because keys is still null.
        int len = keys.length;
        String s;

        for(i = 0; i < len; i++)
        {
            s = keys[i];
            if(s != null && s.equals(key))
            {
                idx = i;
            }

        }

        return idx;


    }
 
    public ArrayList getValues(){
        ArrayList list = new ArrayList();
        int len = values.length;
        for (int i = 0; i < len; i++) {
            list.add(values[i]);
        }
        return list;
    }

    /**
     * Updates every index whose key matches, not only the first. An absent key changes nothing,
     * and a null key throws.
     */
    public void setValue(String key,String value){
        int len = keys.length;
        for (int i = 0; i < len; i++) {
            String k = keys[i];
            if(key.equals(k))
            {
                values[i] = value;
            }
        }
    }


    public void populate(ArrayList keyList,ArrayList listValues){
        // Any failure is swallowed, leaving the arrays partly filled. For keys [a, b, c] where b's
        // value is a JSON number, keys[1] is set, then the String cast throws, so values[1] and
        // index 2 stay null.
        try
        {
            keys = new String[keyList.size()];
            values = new String[listValues.size()];

            int len = 0;
            len = keyList.size();

            for(int i = 0; i < len; i++)
            {
                keys[i] = (String) keyList.get(i);
                values[i] = (String) listValues.get(i);
            }

        } catch(Exception x)
        {
        }
    }

    /**
     * Returns the value trimmed. An absent key, a null value or an unpopulated row yields "" instead
     * of throwing.
     */
    public String getValue(String key)
    {
        String value = "";

        try
        {
            // A missing key returns -1, so values[-1] throws and the catch keeps "".
            int i = indexOfKey(key);
            value = values[i].trim();

        } catch(Exception e)
        {
        }

        return value;
    }
    
     @Override
     public int compareTo(Object o) {
     
        int iRet = 0;
 
	// Both sides use this row's sortKey, so the other row's own sort key is ignored. Missing
	// values compare as "", which sorts before any non-empty value.
	String thisValue =
		this.getValue(this.sortKey);
	String otherValue =
		((DataRow) o).getValue(this.sortKey);
		
        iRet = thisValue.compareTo(otherValue);
 
        return iRet;
     } 




    @Override
    public String toString() {
        // Emits pairs in array order: keys [id, name] with values [7, Ann] give "id:7 ; name:Ann ;
        // ".
        int len = keys.length;
        String key, value;

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < len; i++)
        {
            key = keys[i];
            value = values[i];

            sb.append(key).append(":");
            sb.append(value)
                    .append(" ; ");
        }

        return sb.toString();

    }
}
