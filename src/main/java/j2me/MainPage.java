/*
 * A page container built with the fixed caption Main Page Container and the given id.
 */
package j2me;

import j2me.items.PageContainer;

public class MainPage extends PageContainer {

    public MainPage(int id) {
        super(id, "Main Page Container");
    }
}
