/*
 * Groups the application-level modules as public fields, each created once per cynoria_application
 * instance, so callers reach the camera, near, project, search and transform operations through
 * one object.
 */
package com.cynoria.sdk.core.modules.application;

import com.cynoria.sdk.core.modules.application.camera.cynoria_camera;
import com.cynoria.sdk.core.modules.application.near.cynoria_near;
import com.cynoria.sdk.core.modules.application.project.cynoria_project;
import com.cynoria.sdk.core.modules.application.search.cynoria_search;
import com.cynoria.sdk.core.modules.application.transform.cynoria_transform;

public class cynoria_application {

    public cynoria_camera Camera = new cynoria_camera();
    public cynoria_near Near = new cynoria_near();
    public cynoria_project Project = new cynoria_project();
    public cynoria_search Search = new cynoria_search();
    public cynoria_transform Transform = new cynoria_transform();

}
