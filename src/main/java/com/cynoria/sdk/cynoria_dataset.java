/*
 * Entry point to the data modules. The constructor replaces each null field with a new basic, EBS,
 * WBS or application module, so all four are set once construction finishes.
 */
package com.cynoria.sdk;

import com.cynoria.sdk.core.modules.application.cynoria_application;
import com.cynoria.sdk.core.modules.basic.cynoria_basic;
import com.cynoria.sdk.core.modules.ebs.cynoria_ebs;
import com.cynoria.sdk.core.modules.wbs.cynoria_wbs;

public class cynoria_dataset {


    public cynoria_basic Basic = null;
    public cynoria_ebs EBS = null;
    public cynoria_wbs WBS = null;
    public cynoria_application Application = null;

    public cynoria_dataset() {
        Basic = new cynoria_basic();
        EBS = new cynoria_ebs();
        WBS = new cynoria_wbs();
        Application = new cynoria_application();
    }

}
