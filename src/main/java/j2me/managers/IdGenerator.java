/*
 * Hands out integer ids for each kind of object and remembers which ones are taken, so ids loaded
 * from elsewhere can be kept or remapped without clashes. Each GENERATOR_ constant indexes two
 * arrays: maxIds holds the highest id seen, and allIds maps an id to the id it now uses.
 */
package j2me.managers;

import java.util.Hashtable;

public class IdGenerator {

    public IdGenerator instance = this;
    public static int GENERATOR_PAGE = 1;
    public static int GENERATOR_OBJECT = 2;
    public static int GENERATOR_EVENT = 3;
    public static int GENERATOR_ACTION = 4;
    public static int GENERATOR_WSMP = 5;
    public static int GENERATOR_RESOURCE = 6;
    public static int GENERATOR_CSS = 7;
    public static int GENERATOR_LISTITEM = 8;
    public static int GENERATOR_TABLE = 9;
    public static int GENERATOR_DATASOURCE = 10;
    public static int GENERATOR_REOURCE_FOLDER = 11;
    public static int GENERATOR_RESTAPI = 12;
    public int[] maxIds = new int[20];
    public Hashtable[] allIds = new Hashtable[maxIds.length];

    public IdGenerator() {
        for (int i = 0; i < maxIds.length; i++) {
            maxIds[i] = 0;
            allIds[i] = new Hashtable();
        }
    }

    /**
     * Example: with maxIds[t] at 5, returns 6 and records 6 as taken.
     */
    public int getNewId(int type) {
        maxIds[type] = maxIds[type] + 1;
        setMaxId(type, maxIds[type]);
        return maxIds[type];
    }

    /**
     * Example: with ids 1 to 5 taken, passing 3 returns 6 and maps 3 to 6, which getNewIdIfChange
     * reports later. Passing 9, which is free, returns 9 and raises the maximum to 9.
     */
    public int getNewIdIfExist(int type, int value) {
        if (isExist(type, value)) {
            int retValue = getNewId(type);
            allIds[type].put(value, retValue);
            return retValue;
        } else {
            setMaxId(type, value);
            return value;
        }

    }

    public void setNewId(int type, int oldValue, int newValue) {
        allIds[type].put(oldValue, newValue);
    }

    public void setMaxId(int type, int value) {
        allIds[type].put(value, value);
        if (maxIds[type] < value) {
            maxIds[type] = value;
        }
    }

    public boolean isExist(int type, int value) {
        Hashtable tmp = allIds[type];
        if (tmp != null) {
            return tmp.containsKey(value);
        } else {
            return false;
        }
    }

    /**
     * Returns the id a value was remapped to, or the value itself when it was never recorded.
     */
    public int getNewIdIfChange(int type, int value) {
        Hashtable tmp = allIds[type];
        if (tmp != null && tmp.containsKey(value)) {
            return ((Integer) tmp.get(value)).intValue();
        } else {
            return value;
        }
    }

    /**
     * Only the object map loses the entry. The maximum stays, so getNewId never hands that id out
     * again.
     */
    public void clearDifferenceItemId(int value) {
        Hashtable tmp = allIds[GENERATOR_OBJECT];
        tmp.remove(value);
    }
}
