// Stand-in for bbase's embedded ad templates.
package com.cootek.business.func.hades;

public enum BBaseTemplate {
    full_v7_with_large_icon
}
