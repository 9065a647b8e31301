package com.fenreza.ui.domain

/**
 * A case object carries no data; callers match on the object itself.
 */
case object DriveNotFound extends Density
