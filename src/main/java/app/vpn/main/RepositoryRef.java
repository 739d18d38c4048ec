package app.vpn.main;

import repository.Repository;

import ud.a0_2;

/**
 * Type token for injecting the repository.
 */
public final class RepositoryRef extends a0_2<Repository> {
}
