package com.eldalin.uaeproxy.screens.region;

import app.feed.FeedViewModelFactory;

import org.kodein.di.TypeReference;

// Carries the FeedViewModelFactory type for the Kodein lookup
public final class ServerFactoryType extends TypeReference<FeedViewModelFactory>
{
}
