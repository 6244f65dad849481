// Stand-in for bbase's trace page type.
package com.cootek.business.func.apptracer;

public enum PageType {
    others
}
