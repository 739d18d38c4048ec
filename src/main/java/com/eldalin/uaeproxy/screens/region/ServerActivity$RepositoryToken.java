package com.eldalin.uaeproxy.screens.region;

import data.Repository;

import org.kodein.di.TypeReference;

// Carries the Repository type for the Kodein lookup
public final class ServerActivity$RepositoryToken extends TypeReference<Repository>
{
}
