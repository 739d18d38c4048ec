package com.eldalin.uaeproxy.screens.region;

import feed.FeedViewModelFactory;

import org.kodein.di.TypeReference;

// Carries the FeedViewModelFactory type for the Kodein lookup
public final class ServerActivity$FactoryToken extends TypeReference<FeedViewModelFactory>
{
}
