package com.fenreza.ui.domain
