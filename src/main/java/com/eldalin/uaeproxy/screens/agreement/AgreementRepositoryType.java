package com.eldalin.uaeproxy.screens.agreement;

import app.data.WallpaperRepository;

import org.kodein.di.TypeReference;

// Captures the repository type for the injector lookup.
public final class AgreementRepositoryType extends TypeReference<WallpaperRepository> {
}
