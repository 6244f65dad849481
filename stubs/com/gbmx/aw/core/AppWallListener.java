// Stand-in for the gbmx app wall's listener.
package com.gbmx.aw.core;

import com.gbmx.aw.bean.Product;

public interface AppWallListener {
    void onProductLoaded(Product product);
}
