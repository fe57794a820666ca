package backend

// Calls of points and rewards.
fun Backend.rewardRoutes() {
}
