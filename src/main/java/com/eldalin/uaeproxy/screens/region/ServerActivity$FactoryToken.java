package com.eldalin.uaeproxy.screens.region;

import app.feed.ViewModelFactory;

import org.kodein.di.TypeReference;

// Carries the ViewModelFactory type for the Kodein lookup
public final class ServerActivity$FactoryToken extends TypeReference<ViewModelFactory>
{
}
